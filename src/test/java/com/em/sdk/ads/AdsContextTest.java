/*
 * Drives AdsContext and its rewarded-video wrapper under Robolectric. It checks the callbacks sent
 * to the em_sdk_ads_callback object, which UnityPlayer records as text. Loads and shows go through
 * ATRewardVideoAd, whose callbacks fire before the call returns. The signed reward notice instead
 * travels over HTTPS to a RewardServer from another thread and has to be polled for.
 */
package com.em.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.anythink.core.api.ATSDK;
import com.em.sdk.Unity2Android;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.RewardServer;

@RunWith(RobolectricTestRunner.class)
public class AdsContextTest {

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        Unity2Android.setActivity(activity);
        // Init runs before the clear, so each test starts initialised but sees none of init's own
        // messages.
        AdsContext.init();
        UnityPlayer.messages.clear();
    }

    /** The ad callbacks, without the debug lines that reward notices log from their own threads. */
    private static List<String> adsMessages() {
        // A synchronized list has to be locked by hand while it is streamed, since other threads
        // may add to it meanwhile.
        synchronized (UnityPlayer.messages) {
            return UnityPlayer.messages.stream().filter(m -> m.startsWith("em_sdk_ads_callback."))
                    .collect(Collectors.toList());
        }
    }

    @Test
    public void initSucceedsAndLogSwitchReachesTheSdk() {
        // setUp has already cleared the list, so this second init leaves exactly one
        // AdsInitSuccess.
        AdsContext.init();
        assertEquals(Arrays.asList("em_sdk_ads_callback.AdsInitSuccess()"), adsMessages());
        AdsContext.setLogDebug(true);
        // setLogDebug is expected to pass the flag to ATSDK.setNetworkLogDebug, which keeps it in
        // networkLogDebug.
        assertTrue(ATSDK.networkLogDebug);
    }

    @Test
    public void loadWithAndWithoutExtrasMakesTheAdReady() throws Exception {
        AdsContext.getRewardVideoAd().loadAd("u1", "{\"UserId\":\"p1\"}");
        AdsContext.getRewardVideoAd().loadAd("u2", "");
        assertTrue(AdsContext.getRewardVideoAd().isReady("u1"));
        assertTrue(AdsContext.getRewardVideoAd().isReady("u2"));

        // Extras that are not JSON make the load fail before any ad is asked for. The ad stays not
        // ready, and the fail callback carries code "0" rather than an ad error code.
        AdsContext.getRewardVideoAd().loadAd("u3", "{not json");
        assertFalse(AdsContext.getRewardVideoAd().isReady("u3"));
        List<String> messages = adsMessages();
        assertEquals("em_sdk_ads_callback.OnRewardedVideoAdLoaded(u1)", messages.get(0));
        assertEquals("em_sdk_ads_callback.OnRewardedVideoAdLoaded(u2)", messages.get(1));
        String failure = messages.get(2);
        assertTrue(failure.startsWith("em_sdk_ads_callback.OnRewardedVideoAdLoadFail("));
        // The JSON payload sits between the first "(" and the closing ")", e.g.
        // em_sdk_ads_callback.OnRewardedVideoAdLoadFail({...}).
        JSONObject error = new JSONObject(failure.substring(failure.indexOf('(') + 1, failure.length() - 1));
        assertEquals("u3", error.getString("unitId"));
        assertEquals("0", error.getString("code"));
    }

    @Test
    public void showPlaysAReadyAdAndFailsOtherwise() {
        AdsContext.getRewardVideoAd().loadAd("u1", "");
        UnityPlayer.messages.clear();
        AdsContext.getRewardVideoAd().showAd("u1", "");
        // containsAll is used instead of equals because debug lines can interleave, so neither
        // order nor the absence of extra messages is checked.
        assertTrue(UnityPlayer.messages.containsAll(Arrays.asList(
                "em_sdk_ads_callback.OnRewardedVideoAdPlayStart(u1)", "em_sdk_ads_callback.OnReward(u1)",
                "em_sdk_ads_callback.OnRewardedVideoAdPlayEnd(u1)", "em_sdk_ads_callback.OnRewardedVideoAdPlayClosed(u1)")));

        UnityPlayer.messages.clear();
        // The unit is not loaded again after the play, which cleared its ready flag, so this show
        // reports a play failure whose JSON starts with the unit id.
        AdsContext.getRewardVideoAd().showAd("u1", "");
        assertTrue(adsMessages().get(0).startsWith("em_sdk_ads_callback.OnRewardedVideoAdPlayFail({\"unitId\":\"u1\""));
    }

    @Test
    public void rewardNoticeReachesTheRewardServerSigned() throws Exception {
        // The port is fixed at 8443 and the key store path comes from the test.server.keystore
        // system property.
        RewardServer server = new RewardServer(8443, System.getProperty("test.server.keystore"), "changeit");
        try {
            // The security key is set before the load and show, so the reward notice for u9 is
            // signed with it.
            AdsContext.setParam(EmAdsConst.SecurityKey, "key1");
            AdsContext.getRewardVideoAd().loadAd("u9", "{\"UserId\":\"p1\",\"UserCustomData\":\"c1\"}");
            AdsContext.getRewardVideoAd().showAd("u9", "");
            Map<String, String> notice = null;
            // Waits up to 100 rounds of 100 ms, about 10 s, because the notice is posted from
            // another thread after the show returns.
            for (int i = 0; i < 100 && notice == null; i++) {
                Thread.sleep(100);
                // notices of other tests' rewards may arrive too
                synchronized (server.notices) {
                    notice = server.notices.stream().filter(n -> "u9".equals(n.get("unit_id"))).findFirst().orElse(null);
                }
            }

            assertEquals("p1", notice.get("user_id"));
            assertEquals("c1", notice.get("user_custom_data"));
            // The sign is the SHA-256 of unit id, custom data, key, user id and the notice's own
            // id, concatenated: "u9" + "c1" + "key1" + "p1" + id.
            assertEquals(AdsAuthCallback.sha256Encrypt("u9c1key1p1" + notice.get("id")), notice.get("sign"));
        } finally {
            // Stopping in finally frees port 8443 even when an assertion fails, so a later run can
            // bind it again.
            server.stop();
        }
    }
}
