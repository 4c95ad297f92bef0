/*
 * Runs Unity2Android, UnityDebug, Toast and JsonUtils under Robolectric. UnityPlayer records every
 * UnitySendMessage as "object.method(argument)" in a static list, which the assertions compare in
 * order. Each test starts from setUp, which resets the static activity and message state that all
 * tests share.
 */
package com.em.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.em.sdk.Debugs.Toast;
import com.em.sdk.Debugs.UnityDebug;
import com.em.sdk.Utils.JsonUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // Passing null clears any activity set by an earlier test, so getActivity falls back to
        // UnityPlayer.currentActivity. The message list is static and would otherwise carry over
        // between tests.
        Unity2Android.setActivity(null);
        UnityPlayer.messages.clear();
    }

    @Test
    public void callUnityReachesUnityAndActivityComesFromUnityPlayer() {
        assertTrue(Unity2Android.callUnity("obj", "Fn", "arg"));
        // The two-argument form sends an empty argument, which is why the recorded text is
        // "obj.Fn2()" rather than "obj.Fn2(null)".
        assertTrue(Unity2Android.callUnity("obj", "Fn2"));
        assertEquals(Arrays.asList("obj.Fn(arg)", "obj.Fn2()"), UnityPlayer.messages);

        // With no activity set, getActivity returns UnityPlayer.currentActivity. Once setActivity
        // is given another activity, that one wins.
        assertSame(activity, Unity2Android.getActivity());
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        Unity2Android.setActivity(other);
        assertSame(other, Unity2Android.getActivity());
    }

    @Test
    public void unityDebugLevelsArriveUnderTheirNames() {
        UnityDebug.Log("a");
        UnityDebug.Warning("b");
        UnityDebug.Error("c");
        UnityDebug.Info("d");
        // Every level goes to the same object, em_sdk_debug_callback, under a method named for the
        // level, in call order.
        assertEquals(Arrays.asList("em_sdk_debug_callback.Log(a)", "em_sdk_debug_callback.Warning(b)",
                "em_sdk_debug_callback.Error(c)", "em_sdk_debug_callback.Info(d)"), UnityPlayer.messages);
    }

    @Test
    public void toastShowsOnTheUnityActivity() {
        assertTrue(new Toast().showToast("hello"));
        // The toast is read right after the call, so it is already shown on the main thread by the
        // time showToast returns true.
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Item and Bag have public fields only, so JsonUtils must fill a nested list of objects and a
     * string array by itself.
     */
    public static class Item {
        public String name;
        public int count;
    }

    public static class Bag {
        public String owner;
        public ArrayList<Item> items;
        public String[] tags;
    }

    @Test
    public void jsonRoundTripsAnSdkClassWithAList() {
        Bag bag = new Bag();
        bag.owner = "me";
        bag.items = new ArrayList<>();
        Item item = new Item();
        item.name = "gem";
        item.count = 3;
        bag.items.add(item);
        bag.tags = new String[]{"rare"};

        String json = JsonUtils.getJson(bag);
        Bag back = (Bag) JsonUtils.parseJson(Bag.class, json);

        assertEquals("me", back.owner);
        assertEquals("gem", back.items.get(0).name);
        assertEquals(3, back.items.get(0).count);
        assertEquals("rare", back.tags[0]);
        // JSON that lacks items and tags gives null from parseJson, not a Bag with only owner
        // filled.
        assertNull(JsonUtils.parseJson(Bag.class, "{\"owner\":\"me\"}"));
    }
}
