/*
 * Declares an empty view and presenter pair with only the base contract's members.
 */
package com.dalmelor.knowledge.mvp.contract;

import com.dalmelor.knowledge.base.BaseContract;

public interface HomeContract {
    interface View extends BaseContract.View{}

    interface Presenter extends BaseContract.Presenter<HomeContract.View>{}
}
