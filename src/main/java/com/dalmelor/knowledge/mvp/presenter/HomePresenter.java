/*
 * Presenter that adds no members to BasePresenter and implements HomeContract.Presenter as is.
 */
package com.dalmelor.knowledge.mvp.presenter;

import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.mvp.contract.HomeContract;

public class HomePresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {

}
