package com.dalmelor.knowledge.utils;

import com.dalmelor.knowledge.base.BaseContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /**
     * The request runs on the io scheduler and its result is delivered on the main thread, so the
     * view may touch widgets in its callbacks.
     */
    public static <T> ObservableTransformer<T, T> rxBaseHelper(BaseContract.View view) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
