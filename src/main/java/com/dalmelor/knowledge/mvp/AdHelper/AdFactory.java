/*
 * Builds ad loaders for the four vendors. Every call creates a new instance, so the loaders share
 * no state.
 */
package com.dalmelor.knowledge.mvp.AdHelper;

public class AdFactory implements AdvertiseFactory {

    @Override
    public Advertise getAdvertiseChuan() {
        return new AdChuan();
    }

    @Override
    public Advertise getAdvertiseYou() {
        return new AdYou();
    }

    @Override
    public Advertise getAdvertiseKuai() {
        return new AdKuai();
    }

    @Override
    public Advertise getAdvertiseBai() {
        return new AdBai();
    }
}
