/*
 * Presenter that adds no members of its own to BasePresenter and implements
 * AboutMeContract.Presenter as is.
 */
package com.dalmelor.knowledge.mvp.presenter;

import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.mvp.contract.AboutMeContract;

public class AboutMePresenter extends BasePresenter<AboutMeContract.View> implements AboutMeContract.Presenter {
}
