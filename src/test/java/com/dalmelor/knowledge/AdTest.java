/*
 * Drives reward videos through bridge call 1035 and checks which ad callbacks reach MainActivity.
 * openMain builds one dynamic proxy for all five listener interfaces. The proxy records each
 * interface method's name, then forwards the call to the activity. It is installed on the four
 * Advertise helpers and on GMRewardedAd, all read by reflection. watch clears the record, sends
 * one bridge call, lets pending work settle and returns what was recorded. Tests change the
 * server's ad configuration with ads() before opening a fresh main screen.
 */
package com.dalmelor.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmelor.knowledge.mvp.AdHelper.AdBai;
import com.dalmelor.knowledge.mvp.AdHelper.AdChuan;
import com.dalmelor.knowledge.mvp.AdHelper.AdKuai;
import com.dalmelor.knowledge.mvp.AdHelper.AdYou;
import com.dalmelor.knowledge.mvp.AdHelper.Advertise;
import com.dalmelor.knowledge.mvp.AdHelper.GMRewardedAd;
import com.dalmelor.knowledge.mvp.ui.MainActivity;
import com.dalmelor.knowledge.utils.XUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reward videos (bridge 1035 on the home page) through the ad stand-ins, on the configuration the
 * server serves and SplashActivity stores.
 */
public class AdTest extends AppTestBase {

    /**
     * Filled by the proxy in call order and cleared at the start of each watch.
     */
    private final List<String> events = new ArrayList<>();

    /** Starts the app and listens on the ad helpers' callbacks on their way to MainActivity. */
    private MainActivity openMain() throws Exception {
        MainActivity main = MainTest.openMain();
        Object spy = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AdChuan.OnAdChuanListener.class,
                AdYou.OnAdYouListener.class, AdBai.OnAdBaiListener.class, AdKuai.OnAdKuaiListener.class,
                GMRewardedAd.OnAdGMRewardedAdListener.class}, (proxy, method, args) -> {
                    // Object methods such as toString or hashCode are not recorded, but they are
                    // still forwarded.
                    if (method.getDeclaringClass() != Object.class) {
                        events.add(method.getName());
                    }
                    // Forwarding keeps MainActivity's own handling of each callback running, so
                    // the app behaves as it would without the proxy.
                    return method.invoke(main, args);
                });
        // All four setters are called on every helper, so whichever listener a helper uses reports
        // to the proxy.
        for (String name : new String[]{"advertise_chuan", "advertise_you", "advertise_bai", "advertise_kuai"}) {
            Advertise ad = (Advertise) field(main, name);
            ad.OnAdChuanListener((AdChuan.OnAdChuanListener) spy);
            ad.OnAdYouListener((AdYou.OnAdYouListener) spy);
            ad.OnAdBaiListener((AdBai.OnAdBaiListener) spy);
            ad.OnAdKuaiListener((AdKuai.OnAdKuaiListener) spy);
        }
        ((GMRewardedAd) field(main, "gmRewardedAd")).setmAdGMRewardedAdListener((GMRewardedAd.OnAdGMRewardedAdListener) spy);
        return main;
    }

    /**
     * getDeclaredField looks only at the owner's own class, so the field must be declared in
     * MainActivity itself.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private List<String> watch(MainActivity main, String json) throws Exception {
        events.clear();
        MainTest.bridge(MainTest.web(main), "1035", json);
        // Idles the main looper for half a second so callbacks arriving from background threads
        // are counted.
        settle();
        // Returns a copy, so the next watch clearing events does not change a list already
        // returned.
        return new ArrayList<>(events);
    }

    /**
     * Builds a "sign" entry with the given fields and a non-bidding "bei" entry whose adV3Dto list
     * holds bei, which may be empty.
     */
    private static String ads(String sign, String bei) {
        return "[{\"adPosition\":\"sign\",\"status\":\"1\"," + sign + "},"
                + "{\"adPosition\":\"bei\",\"status\":\"1\",\"bidStatus\":\"0\",\"isRePlay\":\"0\",\"adV3Dto\":[" + bei + "]}]";
    }

    /**
     * videoType 1 asks for a reward video; emptyParamOrOtherTypeShowsNothing covers other values.
     */
    private static final String VIDEO = "{\"videoType\":\"1\"}";

    @Test
    public void rewardVideoRotatesThroughTheConfiguredNetworks() throws Exception {
        MainActivity main = openMain();
        // On the seed configuration, calls rotate Chuan, You, Bai, Kuai and then wrap round to
        // Chuan.
        assertEquals(Arrays.asList("onAdChuanShow", "onAdChuanClose"), watch(main, VIDEO));
        // After the first video the saved rotation index is "1", and the next call goes to You.
        assertEquals("1", XUtils.getRewardId());
        assertEquals(Arrays.asList("onAdYouShow", "onAdYouCache", "onAdYouClose"), watch(main, VIDEO));
        assertEquals(Arrays.asList("onAdBaiShow", "onAdBaiClose"), watch(main, VIDEO));
        assertEquals(Arrays.asList("onAdKuaiShow", "onAdKuaiClose"), watch(main, VIDEO));
        assertEquals(Arrays.asList("onAdChuanShow", "onAdChuanClose"), watch(main, VIDEO));

        // With this sign entry, two calls in a row both end in Kuai callbacks.
        server.setAds(ads("\"bidStatus\":\"0\",\"isRePlay\":\"0\",\"adV3Dto\":[{\"medium\":\"6\",\"sdkId\":\"90010006\",\"adNo\":\"A106\"},"
                + "{\"medium\":\"1\",\"sdkId\":\"951100001\",\"adNo\":\"A101\"}]", ""));
        main = openMain();
        assertEquals(Arrays.asList("onAdKuaiShow", "onAdKuaiClose"), watch(main, VIDEO));
        assertEquals(Arrays.asList("onAdKuaiShow", "onAdKuaiClose"), watch(main, VIDEO));
    }

    @Test
    public void biddingTakesTheBiddingAd() throws Exception {
        server.setAds(ads("\"bidStatus\":\"1\",\"bidMediumId\":\"1\",\"bidSdkId\":\"981000001\",\"bidPrice\":300,"
                + "\"isRePlay\":\"0\",\"adV3Dto\":[{\"medium\":\"2\",\"sdkId\":\"4090100002\",\"adNo\":\"A102\"}]", ""));
        MainActivity main = openMain();
        // With bidStatus 1, the bidding entry is used instead of adV3Dto, and the callbacks come
        // through GMRewardedAd.
        assertEquals(Arrays.asList("onAdGMRewardedAdShow", "onAdGMRewardedAdClose"), watch(main, VIDEO));

        server.setAds(ads("\"bidStatus\":\"1\",\"bidMediumId\":\"2\",\"bidSdkId\":\"409000009\",\"bidPrice\":300,"
                + "\"isRePlay\":\"0\",\"adV3Dto\":[{\"medium\":\"1\",\"sdkId\":\"951100001\",\"adNo\":\"A101\"}]", ""));
        main = openMain();
        // Clearing the log first means only messages from this call are searched.
        ShadowLog.clear();
        // No listener callback is recorded for this bid; the reward appears only as an "onReward"
        // log under the dashed tag.
        assertEquals(Arrays.asList(), watch(main, VIDEO));
        assertTrue(ShadowLog.getLogsForTag("----------------").stream().anyMatch(l -> l.msg.equals("onReward")));

        // a bidding ad that failed to load is asked for again on the next request
        server.setAds(ads("\"bidStatus\":\"1\",\"bidMediumId\":\"2\",\"bidSdkId\":\"\",\"bidPrice\":300,"
                + "\"isRePlay\":\"0\",\"adV3Dto\":[{\"medium\":\"1\",\"sdkId\":\"951100001\",\"adNo\":\"A101\"}]", ""));
        main = openMain();
        ShadowLog.clear();
        watch(main, VIDEO);
        watch(main, VIDEO);
        // Exactly one onError log per request, so two requests give 2.
        assertEquals(2, ShadowLog.getLogsForTag("----------------").stream().filter(l -> l.msg.startsWith("onError")).count());
    }

    @Test
    public void failingNetworkLoadsTheBackupsOtherNetwork() throws Exception {
        server.setAds(ads("\"bidStatus\":\"0\",\"isRePlay\":\"0\",\"adV3Dto\":[{\"medium\":\"1\",\"sdkId\":\"\",\"adNo\":\"A101\"}]",
                "{\"medium\":\"1\",\"sdkId\":\"951200001\",\"adNo\":\"B101\"},{\"medium\":\"5\",\"sdkId\":\"7120005\",\"adNo\":\"B105\"}"));
        MainActivity main = openMain();
        // The empty sdkId makes Chuan fail, and the video then comes from Bai through the backup
        // list.
        assertEquals(Arrays.asList("onAdChuanError", "onAdBaiShow", "onAdBaiClose"), watch(main, VIDEO));
    }

    @Test
    public void emptyParamOrOtherTypeShowsNothing() throws Exception {
        MainActivity main = openMain();
        // An empty parameter and videoType 2 both record no callback.
        assertEquals(Arrays.asList(), watch(main, ""));
        assertEquals(Arrays.asList(), watch(main, "{\"videoType\":\"2\"}"));
    }
}
