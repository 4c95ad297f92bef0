/*
 * Calls each AppLogContext method and checks what reaches the AppLog class, whose static fields
 * and event list keep everything passed in. Bad input is expected to be dropped and reported as
 * em_sdk_debug_callback.Error messages to Unity, never recorded as an event.
 */
package com.em.sdk.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.applog.AppLog;
import com.em.sdk.Unity2Android;
import com.em.sdk.applog.rangers.RangAppLog;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppLogContextTest {

    @Test
    public void eachCallReachesTheSdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Unity2Android.setActivity(activity);
        // Both lists are static and outlive earlier tests, so they are emptied before anything is
        // counted.
        AppLog.events.clear();
        UnityPlayer.messages.clear();

        AppLogContext.init();
        AppLogContext.setLogDebug(true);
        AppLogContext.setCustomerUserId("player1");
        // Init uses the activity given to Unity2Android as its context and RangAppLog.AppId as the
        // app id.
        assertSame(activity, AppLog.context);
        assertEquals(RangAppLog.AppId, AppLog.config.appId);
        assertTrue(AppLog.logEnable);
        assertEquals("player1", AppLog.userUniqueId);

        AppLogContext.onEvent("level", "{\"lv\":3}");
        // Empty params are passed on as null, recorded as "start null". The malformed "{oops" on
        // the next line records nothing and raises the first error.
        AppLogContext.onEvent("start", "");
        AppLogContext.onEvent("bad", "{oops");
        AppLogContext.onEventRegister("phone", true);
        AppLogContext.onEventPurchase("{\"Type\":\"gem\",\"Name\":\"pack\",\"Id\":\"g1\",\"Number\":2,"
                + "\"PaymentChannel\":\"wx\",\"Currency\":\"CNY\",\"IsSuc\":true,\"CurrencyAmount\":6}");
        // A purchase with only Type is rejected with the second error, so only the complete
        // purchase appears in the events.
        AppLogContext.onEventPurchase("{\"Type\":\"gem\"}");

        // The purchase keys are renamed on the way: Type to content_type, Name to content_name, Id
        // to content_id, Number to content_num, PaymentChannel to payment_channel, Currency to
        // currency, IsSuc to is_success and CurrencyAmount to currency_amount.
        assertEquals(Arrays.asList("level {\"lv\":3}", "start null",
                "register {\"method\":\"phone\",\"is_success\":true}",
                "purchase {\"content_type\":\"gem\",\"content_name\":\"pack\",\"content_id\":\"g1\",\"content_num\":2,"
                        + "\"payment_channel\":\"wx\",\"currency\":\"CNY\",\"is_success\":true,\"currency_amount\":6}"),
                AppLog.events);
        List<String> errors;
        synchronized (UnityPlayer.messages) {
            errors = UnityPlayer.messages.stream().filter(m -> m.startsWith("em_sdk_debug_callback.Error("))
                    .collect(Collectors.toList());
        }
        // Exactly two errors are expected, from "bad" and the short purchase, and the second is
        // prefixed "onEventPurchase:".
        assertEquals(2, errors.size());
        assertTrue(errors.get(1).startsWith("em_sdk_debug_callback.Error(onEventPurchase:"));
    }
}
