/*
 * Exercises JzApi end to end under Robolectric against an SdkServer on a free local port. The
 * server's recorded SMS codes, role reports and notice drive and verify the flows. Callbacks from
 * every listener append to one results list, and waitFor idles the main looper while polling for
 * them. SdkConfig keeps static server URL, login and pending-notice state, so setUp resets it
 * before each test. Most tests call init first and then clear results, so they see only their own
 * callbacks.
 */
package com.jalrolio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalrolio.activity.JzLoginActivity;
import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.config.SdkConfig;
import com.jalrolio.fragment.JzBaseFragment;
import com.jalrolio.model.LoginMessageinfo;
import com.jalrolio.model.PaymentInfo;
import com.jalrolio.push.PushService;
import com.jalrolio.utils.AccountStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class JzApiTest {
    private SdkServer server;
    private Activity game;
    /**
     * Holds every callback in arrival order, whatever listener delivered it.
     */
    private final List<Object> results = new ArrayList<>();

    private final ApiListenerInfo gameListener = new ApiListenerInfo() {
        @Override
        public void onSuccess(Object obj) {
            results.add(obj);
        }
    };

    private final InitListener initListener = new InitListener() {
        @Override
        public void Success(String msg) {
            // A successful init delivers "success", so a good init shows up here as "init
            // success".
            results.add("init " + msg);
        }

        @Override
        public void fail(String msg) {
            results.add("init fail");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. SdkConfig.serverUrl is pointed at it, so every
        // JzApi request goes to this server.
        server = new SdkServer(0);
        SdkConfig.serverUrl = server.url();
        SdkConfig.loggedIn = false;
        SdkConfig.pushPending = false;
        // Overlay permission is granted up front, so onResume can add the float window.
        ShadowSettings.setCanDrawOverlays(true);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 200 times 25 ms, about 5 s. It idles the main looper each round, so callbacks
     * posted from network threads run. The final assert fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends View> T view(Activity activity, String name) {
        // Ids are looked up by name at run time through SdkConfig, as the SDK's own views are.
        return activity.findViewById(SdkConfig.getResId(activity, name, "id"));
    }

    private void init() throws InterruptedException {
        JzApi.init(game, 7, "key", initListener);
        // Waits for success, then clears results, so later assertions count only the test's own
        // callbacks.
        waitFor(() -> results.contains("init success"));
        results.clear();
    }

    /** The float window's views: the windows that are no activity's. */
    private List<View> floatViews() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The views come from the application's window manager, where the float window is added.
        // Activity content is not an ImageView window, so filtering on ImageView leaves only the
        // float window.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().stream()
                .filter(v -> v instanceof ImageView).collect(Collectors.toList());
    }

    @Test
    public void initAndInitInterfaceSucceedAndFailWithTheServerDown() throws Exception {
        JzApi.init(game, 7, "key", initListener);
        JzApi.initInterface(game, 7, "key", initListener);
        waitFor(() -> results.size() == 2);
        assertEquals(Arrays.asList("init success", "init success"), results);
        // Init sets termsUrl from the server, here its URL plus "/terms".
        assertEquals(server.url() + "/terms", SdkConfig.termsUrl);

        // With the server stopped, the request fails, and init reports through fail, appending
        // "init fail" as the third result.
        server.stop();
        JzApi.init(game, 7, "key", initListener);
        waitFor(() -> results.size() == 3);
        assertEquals("init fail", results.get(2));
    }

    @Test
    public void loginRegistersByPhoneWithTheSentCode() throws Exception {
        init();
        JzApi.login(game, 7, "key", gameListener);
        // Login starts JzLoginActivity only after the main looper runs on, so the clock is
        // advanced 500 ms before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(JzLoginActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started intents, so the login activity is built from that
        // intent here.
        Activity login = Robolectric.buildActivity(JzLoginActivity.class, intent).setup().get();

        Button sendCode = view(login, "jz_btcode");
        Button register = view(login, "jz_phoneregister");
        EditText code = view(login, "jz_edit_code");
        // With no phone entered, the click only shows a toast, and no code is requested.
        sendCode.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) view(login, "jz_edit_phone")).setText("13800000000");
        sendCode.performClick();
        // After a send, the button shows a countdown from 60 seconds and stops taking clicks until
        // it ends.
        assertEquals("发送60秒", sendCode.getText().toString());
        assertFalse(sendCode.isClickable());
        // The server keeps the code it issued per phone number, which the test later types in.
        waitFor(() -> server.smsCodes.containsKey("13800000000"));

        // An empty code is stopped locally with a toast, and no request is sent.
        register.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        code.setText("wrong");
        register.performClick();
        // A wrong code is rejected by the server. Login stays off and the game listener gets
        // nothing.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SdkConfig.loggedIn);
        assertTrue(results.isEmpty());

        code.setText(server.smsCodes.get("13800000000"));
        register.performClick();
        waitFor(() -> !results.isEmpty());
        // The correct code registers the phone and yields a LoginMessageinfo whose user name is
        // the phone number and whose uid, token and session are set.
        LoginMessageinfo info = (LoginMessageinfo) results.get(0);
        assertEquals("success", info.getResult());
        assertEquals("13800000000", info.getUserName());
        assertNotNull(info.getUid());
        assertNotNull(info.getGametoken());
        assertNotNull(info.getSessid());
        assertTrue(SdkConfig.loggedIn);
        assertEquals("", JzApi.getBirthday());
        // The new account is saved through AccountStore, so its uid is the first stored account's
        // uid.
        assertEquals(info.getUid(), new AccountStore(game).getAccounts().get(0).get("uid"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void termsLinkAndUserInfoPageOpenTheWebPageAndBackLeaves() throws Exception {
        init();
        Activity login = Robolectric.buildActivity(JzLoginActivity.class).setup().get();
        view(login, "termsofservice").performClick();
        Intent terms = shadowOf(login).getNextStartedActivity();
        assertEquals(JzUserinfoActivity.class.getName(), terms.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(JzUserinfoActivity.class, terms).setup().get();
        // The web page is the first child of the activity's content view.
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The terms link opens JzUserinfoActivity on the termsUrl that init received from the
        // server.
        assertEquals(server.url() + "/terms", shadowOf(webView).getLastLoadedUrl());

        // The login screen's fragment is hosted in android.R.id.content.
        JzBaseFragment fragment = (JzBaseFragment) login.getFragmentManager().findFragmentById(android.R.id.content);
        fragment.openUserInfoPage("https://help.example/faq", "FAQ");
        Intent faq = shadowOf(login).getNextStartedActivity();
        page = Robolectric.buildActivity(JzUserinfoActivity.class, faq).setup().get();
        // openUserInfoPage passes both URL and title, and the page takes the title as its own.
        assertEquals("FAQ", page.getTitle());

        view(login, "jz_ivback").performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void paymentAnswersUnpaid() throws Exception {
        PaymentInfo order = new PaymentInfo();
        order.setAppid(7);
        order.setAppKey("key");
        order.setBillNo("b1");
        order.setAmount("6");
        JzApi.payment(game, order, gameListener);
        waitFor(() -> !results.isEmpty());
        // Payment runs without init and answers through the game listener with a result whose text
        // holds "result":"unpaid" and the bill number b1.
        assertTrue(results.get(0).toString().contains("\"result\":\"unpaid\",\"bill_no\":\"b1\""));
    }

    @Test
    public void exitDialogExitsOrCancels() throws Exception {
        ExitListener exitListener = new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                results.add(msg);
            }

            @Override
            public void fail(String msg) {
                results.add(msg);
            }
        };
        JzApi.exit(game, exitListener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(SdkConfig.getResId(game, "dialog_exit", "id")).performClick();
        // The dismiss is posted, so the main looper is idled before checking that the dialog is
        // gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        JzApi.exit(game, exitListener);
        ShadowDialog.getLatestDialog().findViewById(SdkConfig.getResId(game, "dialog_cancel", "id")).performClick();
        // The exit button reports ExitSuccess with "exit" and the cancel button reports fail with
        // "fail", in click order.
        assertEquals(Arrays.asList("exit", "fail"), results);
    }

    @Test
    public void switchAccountLogsOutAndHidesTheFloatWindow() throws Exception {
        init();
        JzApi.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                results.add(obj);
            }
        });
        // loggedIn is set by hand so onResume shows the float window without going through a
        // login.
        SdkConfig.loggedIn = true;
        JzApi.onResume(game);
        assertEquals(1, floatViews().size());

        // switchAccount calls onLogout with "logout", clears loggedIn and removes the float
        // window.
        JzApi.switchAccount();
        assertEquals(Arrays.asList("logout"), results);
        assertFalse(SdkConfig.loggedIn);
        assertTrue(floatViews().isEmpty());
    }

    @Test
    public void setExtDataSendsTheRoleInfo() throws Exception {
        init();
        // The positional arguments map as r1 to role_id, hero to role_name, 12 to role_level, s1
        // to server_id and "zone one" to server_name. The appid 7 comes from init.
        JzApi.setExtData(game, "enter", "r1", "hero", "12", "s1", "zone one", "100", "p1", "guild", "t0", "t1");
        waitFor(() -> !server.roles.isEmpty());
        Map<String, String> role = server.roles.get(0);
        assertEquals("r1", role.get("role_id"));
        assertEquals("hero", role.get("role_name"));
        assertEquals("12", role.get("role_level"));
        assertEquals("s1", role.get("server_id"));
        assertEquals("zone one", role.get("server_name"));
        assertEquals("7", role.get("appid"));
    }

    @Test
    public void saveUserToSdWritesEachKeptAccount() throws Exception {
        AccountStore store = new AccountStore(game);
        store.saveAccount("a", "p", "1");
        store.saveAccount("b", "q", "2");
        JzApi.saveUserToSd(game);
        File file = new File(Environment.getExternalStorageDirectory(), "jalrolio/accounts.txt");
        // Each kept account is written as account:password:uid followed by "#", in save order, to
        // the same file UserFileWriter writes: here "a:p:1#b:q:2#".
        assertEquals("a:p:1#b:q:2#", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void metaDataValuesAreRead() throws Exception {
        Bundle metaData = new Bundle();
        metaData.putInt("POOLSDK_CHANNEL_ID", 42);
        metaData.putString("POOLSDK_GAME_URL", "https://game.example/play");
        // The meta-data is set before init, because init reads the channel id from it.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData = metaData;
        assertEquals(42, JzApi.getGcid(game));
        assertEquals("https://game.example/play", JzApi.getGameurl(game));
        init();
        // The integer channel 42 read from meta-data is kept by init as the string "42".
        assertEquals("42", SdkConfig.channelId);
    }

    @Test
    public void resumeShowsTheFloatWindowAndPostsThePendingNotice() throws Exception {
        server.notice = "Server maintenance at 3:00";
        init();
        // A notice from the server makes init mark a push as pending.
        assertTrue(SdkConfig.pushPending);
        SdkConfig.loggedIn = true;
        JzApi.onResume(game);
        assertEquals(1, floatViews().size());
        // onResume, with login on, shows the float window, clears the pending flag and starts
        // PushService.
        assertFalse(SdkConfig.pushPending);

        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushService.class.getName(), push.getComponent().getClassName());
        // Robolectric does not run started services, so PushService is built from the recorded
        // intent and its start command is driven by hand.
        Robolectric.buildService(PushService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification text is exactly the server's notice.
        assertEquals("Server maintenance at 3:00", notification.extras.getString(Notification.EXTRA_TEXT));

        JzApi.onPause(game);
        // onPause removes the float window again.
        assertTrue(floatViews().isEmpty());
    }
}
