/*
 * Declares an empty view and presenter pair that add nothing to the base contract's members.
 */
package com.dalmelor.knowledge.mvp.contract;

import com.dalmelor.knowledge.base.BaseContract;

public interface AboutMeContract {
    interface View extends BaseContract.View{}
    interface Presenter extends BaseContract.Presenter<AboutMeContract.View>{}
}
