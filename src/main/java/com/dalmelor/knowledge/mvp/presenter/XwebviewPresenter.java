/*
 * Presenter with no methods of its own; all behaviour comes from BasePresenter for the
 * XwebviewContract view.
 */
package com.dalmelor.knowledge.mvp.presenter;

import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.mvp.contract.XwebviewContract;

public class XwebviewPresenter extends BasePresenter<XwebviewContract.View> implements XwebviewContract.Presenter {
}
