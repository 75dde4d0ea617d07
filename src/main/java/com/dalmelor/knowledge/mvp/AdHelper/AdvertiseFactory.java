/*
 * Supplies one Advertise implementation per ad network, picked by which getter is called.
 */
package com.dalmelor.knowledge.mvp.AdHelper;

public interface AdvertiseFactory {

    Advertise getAdvertiseChuan();

    Advertise getAdvertiseYou();

    Advertise getAdvertiseKuai();

    Advertise getAdvertiseBai();
}
