/*
 * Runs one JUnit method under Robolectric that drives the SDK end to end, first as Unity code
 * would and then as a game Activity would, and prints what arrives at each side. run starts both
 * servers and points SdkConfig.serverUrl at the SDK server before any JzApi call, so every
 * ApiRequester post goes there. It then makes the ads and analytics calls, launches GameActivity,
 * whose onCreate starts init, and goes on to login, payment, role info and exit. Requests answer
 * on background threads and post their callbacks to the main looper, so the printed results depend
 * on the idle waits between steps.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.em.sdk.Debugs.UnityDebug;
import com.em.sdk.ads.AdsContext;
import com.em.sdk.ads.EmAdsConst;
import com.em.sdk.applog.AppLogContext;
import com.jalrolio.common.ApiListenerInfo;
import com.jalrolio.common.ExitListener;
import com.jalrolio.common.InitListener;
import com.jalrolio.common.JzApi;
import com.jalrolio.config.SdkConfig;
import com.jalrolio.model.PaymentInfo;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.RewardServer;
import standin.SdkServer;

/**
 * The example, no test: under Robolectric it plays a Unity game's part (ads, analytics, a debug
 * line) and a game Activity's part (JzApi), printing what reaches Unity and the game's listeners.
 * The stand-in servers run in this process: the reward server on 8443, the SDK server on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /** A game's Activity: it initialises the game SDK and forwards its lifecycle. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The listener below prints whichever of Success or fail the init answer leads to.
            JzApi.onCreate(this);
            JzApi.init(this, 7, "game-key", new InitListener() {
                @Override
                public void Success(String msg) {
                    System.out.println("game: init Success(" + msg + ")");
                }

                @Override
                public void fail(String msg) {
                    System.out.println("game: init fail(" + msg + ")");
                }
            });
        }

        @Override
        protected void onResume() {
            super.onResume();
            JzApi.onResume(this);
        }

        @Override
        protected void onPause() {
            // JzApi.onPause runs before super.onPause, mirroring onResume, where JzApi runs after
            // super, so the SDK's hooks sit inside the Activity's visible time; onDestroy follows
            // the same order.
            JzApi.onPause(this);
            super.onPause();
        }

        @Override
        protected void onDestroy() {
            JzApi.onDestroy(this);
            super.onDestroy();
        }
    }

    @Test
    public void run() throws Exception {
        // The reward server takes the fixed port 8443 and a keystore path from the system property
        // test.server.keystore; the SDK server's port 0 means any free port, which url() reports.
        RewardServer rewardServer = new RewardServer(8443, System.getProperty("test.server.keystore"), "changeit");
        SdkServer sdkServer = new SdkServer(0);
        // This has to come before GameActivity is built, because ApiRequester reads
        // SdkConfig.serverUrl afresh for each request.
        SdkConfig.serverUrl = sdkServer.url();

        // Unity's part
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsContext.init();
        AdsContext.setParam(EmAdsConst.SecurityKey, "example-key");
        // The load options carry UserId and UserCustomData as JSON; showAd then plays the loaded
        // unit, and the reward notice it leads to is awaited below.
        AdsContext.getRewardVideoAd().loadAd("rv_unit", "{\"UserId\":\"player-1\",\"UserCustomData\":\"level-3\"}");
        AdsContext.getRewardVideoAd().showAd("rv_unit", "");
        AppLogContext.init();
        AppLogContext.onEvent("level_up", "{\"level\":3}");
        UnityDebug.Log("example done with ads");
        // Polls at most 50 times at 100 ms, so at most 5 seconds, and stops as soon as a notice is
        // there; an empty list prints if none came.
        for (int i = 0; i < 50 && rewardServer.notices.isEmpty(); i++) Thread.sleep(100);
        System.out.println("reward server got: " + rewardServer.notices);

        // The game's part
        ApiListenerInfo listener = new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                System.out.println("game: ApiListenerInfo.onSuccess(" + obj + ")");
            }
        };
        // setup() runs onCreate, onStart and onResume, so init is in flight here, and idle(1000)
        // gives its answer time to reach the listener.
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle(1000);
        JzApi.login(game, 7, "game-key", listener);
        idle(600);
        System.out.println("game: login opened " + shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        PaymentInfo order = new PaymentInfo();
        order.setAppid(7);
        order.setAppKey("game-key");
        order.setBillNo("order-1");
        order.setAmount("6.00");
        order.setProductName("60 gems");
        // Payment and role info are both sent before a single idle(1000), which lets both answers
        // arrive before the role info is printed.
        JzApi.payment(game, order, listener);
        JzApi.setExtData(game, "enterServer", "role-1", "Hero", "12", "s1", "Server One", "100", "", "", "", "");
        idle(1000);
        System.out.println("SDK server kept role info: " + sdkServer.roles);
        JzApi.exit(game, new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                System.out.println("game: ExitSuccess(" + msg + ")");
            }

            @Override
            public void fail(String msg) {
                System.out.println("game: exit fail(" + msg + ")");
            }
        });
        // Clicks the view with id dialog_exit in the newest dialog, looked up by name through
        // getResId; idle(0) then runs the messages that are already due, which finishes the exit.
        ShadowDialog.getLatestDialog().findViewById(SdkConfig.getResId(game, "dialog_exit", "id")).performClick();
        idle(0);

        rewardServer.stop();
        sdkServer.stop();
    }

    /** Lets the requests in flight answer, running what they post to the main thread. */
    private static void idle(long millis) throws InterruptedException {
        // The real sleep gives the request threads wall time to get their answers; idleFor then
        // advances the main looper's clock by the same amount and runs everything due, including
        // the posted callbacks.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
