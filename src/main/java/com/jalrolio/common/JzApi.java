/*
 * Static entry point that a game calls to initialize, log in, pay, exit, switch account and report
 * role data. Each call writes its settings into the shared SdkConfig fields before it starts the
 * screen or request that reads them. Results return through one static Handler: login screens post
 * message 1 with a LoginMessageinfo, which reaches whichever ApiListenerInfo login or payment
 * stored last. The exit flow hands the same handler on, and its cases 11 and 20 call the stored
 * ExitListener. Lifecycle hooks mostly log; onPause and onResume hide and show the float window,
 * and onResume starts a pending push service once.
 */
package com.jalrolio.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.jalrolio.activity.JzLoginActivity;
import com.jalrolio.config.SdkConfig;
import com.jalrolio.http.HttpCallback;
import com.jalrolio.model.PaymentInfo;
import com.jalrolio.model.ShareInfo;
import com.jalrolio.push.PushService;
import com.jalrolio.sdk.ApiRequester;
import com.jalrolio.sdk.ExitHandler;
import com.jalrolio.sdk.InitTask;
import com.jalrolio.sdk.PaymentHandler;
import com.jalrolio.utils.AccountStore;
import com.jalrolio.utils.AppUtils;
import com.jalrolio.utils.FloatWindowManager;
import com.jalrolio.utils.UserFileWriter;
import com.jalrolio.view.Exitdialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class JzApi {
    /**
     * Shared by login and payment: each call overwrites it, so handler cases 1 and 2 go to the
     * listener set most recently.
     */
    public static ApiListenerInfo apiListenerInfo;
    /**
     * Set only through setUserListener; switchAccount does nothing while it is null.
     */
    public static UserApiListenerInfo userlistenerinfo;
    public static Timer timer;
    private static Bitmap bitmap;
    public static ShareInfo shareinfo;
    private static Map map;
    private static boolean WXSceneTimeline;
    static Exitdialog exitdialog;
    /**
     * Stored by exit and called from handler cases 11 and 20.
     */
    static ExitListener mExitListener;
    private static Context mContext;

    /**
     * Built in a static initializer with the no-argument constructor, so it runs on the looper of
     * the thread that first loads JzApi. Any exception a listener throws is caught and printed, so
     * later messages are still dispatched.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        // Case 1 carries the LoginMessageinfo posted by
                        // JzBaseFragment.notifyLoginResult, for successful and failed logins
                        // alike.
                        apiListenerInfo.onSuccess(msg.obj); // 登录回调
                        break;
                    case 2:
                        apiListenerInfo.onSuccess(msg.obj);
                        break;
                    case 3:
                        userlistenerinfo.onLogout(msg.obj); // 注销回调
                        break;
                    case 11:
                        mExitListener.ExitSuccess("exit"); // 退出
                        break;
                    case 20:
                        mExitListener.ExitSuccess("exit"); // 退出
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * 初始化sdk
     *
     * @param context
     * @param appID        游戏id
     * @param gameKey      游戏key
     * @param initListener 初始化回调函数
     **/

    public static void init(Context context, final int appID,
                            String gameKey, InitListener initListener) {
        // The appid and key go into SdkConfig rather than into the task's arguments, so they are
        // set first; the constructed InitTask is not kept.
        try {
            SdkConfig.appid = appID;
            SdkConfig.appKey = gameKey;
            new InitTask(context, AppUtils.getAgent(context), true,
                    initListener);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化sdk
     *
     * @param context
     * @param gameId   游戏id
     * @param gamekey  游戏key
     * @param listener 初始化回调函数
     */
    public static void initInterface(Context context, int gameId,
                                     String gamekey, InitListener listener) {
        // Same steps as init, so the two entry points behave the same.
        try {
            SdkConfig.appid = gameId;
            SdkConfig.appKey = gamekey;
            new InitTask(context, AppUtils.getAgent(context), true,
                    listener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 渠道id（POOLSDK_CHANNEL_ID）
     *
     * @param activity
     * @return
     */

    public static int getGcid(Activity activity) {
        // Reads the manifest meta-data value once for the log and again for the return.
        Log.i("jz",
                "gcid------------" + AppUtils.getMetaInt(activity, "POOLSDK_CHANNEL_ID"));

        return AppUtils.getMetaInt(activity, "POOLSDK_CHANNEL_ID");
    }

    /**
     * 游戏入口url
     *
     * @param activity
     * @return
     */
    public static String getGameurl(Activity activity) {
        return AppUtils.getGameUrl(activity);
    }

    /**
     * 打开登陆界面
     */
    public static void login(Activity activity, final int appId, final String appKey, ApiListenerInfo loginlistener) {
        // A new Handler on the caller's thread delays the launch by 500 ms. Config and listener
        // are written only when the runnable runs, and exceptions there are dropped silently.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkConfig.appid = appId;
                    SdkConfig.appKey = appKey;

                    Intent intent = new Intent(activity,
                            JzLoginActivity.class);
                    // Stored before startActivity so that the login screen's message 1 finds this
                    // listener.
                    apiListenerInfo = loginlistener;
                    activity.startActivity(intent);
                } catch (Exception e) {

                }

            }
        }, 500);

    }

    /**
     * 支付接口
     * paymentInfo 支付参数
     * listener 支付回调函数
     */
    public static void payment(Activity activity, PaymentInfo paymentInfo, ApiListenerInfo listener) {
        try {
            // Payment credentials replace whatever login put in SdkConfig, and the agent is filled
            // in from the activity before PaymentHandler sees the info.
            SdkConfig.appid = paymentInfo.getAppid();
            SdkConfig.appKey = paymentInfo.getAppKey();
            paymentInfo.setAgent(AppUtils.getAgent(activity));
            // The listener is both stored for handler messages and passed directly to
            // PaymentHandler.
            apiListenerInfo = listener;
            PaymentHandler.handlePayment(activity, paymentInfo, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static String getBirthday() {
        return SdkConfig.birthday;
    }

    /**
     * SDK中涉及到的退出操作，显示退出对话框
     */
    public static void exit(final Activity activity, ExitListener exitListener) {
        Log.i("jz", "---exit--");
        // Stored before the dialog shows so that handler cases 11 and 20 can reach it.
        mExitListener = exitListener;
        exitdialog = new Exitdialog(
                activity,
                SdkConfig.getResId(activity, "jalrolio_MyDialog", "style"),
                new Exitdialog.Exitdialoglistener() {

                    @Override
                    public void onClick(View v) {
                        // The exit button hands the shared handler to ExitHandler and the cancel
                        // button reports fail. Any other view id returns early and leaves the
                        // dialog open.
                        if (v.getId() == SdkConfig.getResId(activity, "dialog_exit",
                                "id")) {
                            ExitHandler.handleExit(activity, handler);

                        } else {
                            if (v.getId() != SdkConfig.getResId(activity,
                                    "dialog_cancel", "id")) {
                                return;
                            }
                            exitListener.fail("fail");
                        }
                        // Reached only after exit or cancel.
                        exitdialog.dismiss();
                    }
                });
        exitdialog.show();
    }
    /**
     * Activity
     * 游戏的生命周期回调
     */
    public static void applicationInit(Context context) {
        Log.i("jz", "applicationInit");
    }

    public static void onCreate(Activity activity) {
        Log.i("jz", "onCreate");

    }

    public static void onStop(Activity activity) {
        Log.i("jz", "onStop");
    }

    public static void onPause(Activity activity) {
        Log.i("jz", "onPause");
        // Paired with onResume, which shows it again only while logged in.
        FloatWindowManager.hide();
    }

    public static void onResume(Activity activity) {
        Log.i("jz", "onResume");
        // pushPending is cleared right after the start, so one pending request starts the service
        // at most once.
        if (SdkConfig.pushPending) {
            activity.startService(new Intent(activity, PushService.class));
            SdkConfig.pushPending = false;
        }
        if (SdkConfig.loggedIn) FloatWindowManager.show();
    }

    public static void onDestroy(Activity activity) {
        Log.i("jz", "onDestroy");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i("jz", "onActivityResult");
    }

    public static void onRestart(Activity activity) {
        Log.i("jz", "onRestart");
    }

    public static void onNewIntent(Intent intent) {
        Log.i("jz", "onNewIntent");
    }
    //切换账号接口

    public static void switchAccount() {
        Log.i("jz", "触发切换账号");
        if (userlistenerinfo == null) {
            return;
        }
        // Order matters: the session is invalidated before the game hears of the logout, and
        // loggedIn is cleared so a later onResume won't show the float window again. The callback
        // is called directly, not through handler case 3.
        SdkConfig.sessionValid = false;
        userlistenerinfo.onLogout("logout");
        SdkConfig.loggedIn = false;
        FloatWindowManager.hide();
    }

    public static void setUserListener(UserApiListenerInfo userListener) {
        userlistenerinfo = userListener;
    }

    /**
     * 调用接口
     * context 调用页面的上下文
     * scene  场景
     * Role_Id 角色id
     * Role_Name 角色名
     * Role_Level 等级
     * Zone_Id 区id
     * Zone_Name 区名
     * Role_Balance 游戏币余额
     * Party_Name 帮派名
     * Role_Create_Time 角色创建时间
     * Role_Upgrade_Time 角色升级时间
     */
    //游戏上传角色数据
    public static void setExtData(Context context, String scene, String roleId, String roleName, String roleLevel,
                                  String serverId, String serverName, String roleBalance, String partyId, String partyName,
                                  String createTime, String levelUpTime) {


        // Delegates to uploadRoleInfo first, then logs every field.
        uploadRoleInfo(context, scene, roleId, roleName, roleLevel, serverId, serverName, roleBalance, partyId, partyName, createTime, levelUpTime);
        Log.i("jz", "额外信息场景" + scene + "角色id" + roleId + "角色名" + roleName + "角色等级" + roleLevel + "服务器id" + serverId + "服务器名" + serverName + "游戏币余额" + roleBalance + "帮派" + partyName + "创建时间" + createTime + "升级时间" + levelUpTime);
    }

    private static void uploadRoleInfo(Context context, String scene, String roleId, String roleName, String roleLevel,
                                    String serverId, String serverName, String roleBalance, String partyId, String partyName,
                                    String createTime, String levelUpTime) {
        try {
            String agent = AppUtils.getAgent(context);
            AppUtils.collectDeviceInfo(context);
            // Sends appid, appKey and channelId from SdkConfig, so init or login must have set
            // them. Both callback methods are empty and any exception is swallowed, so the upload
            // is fire-and-forget.
            ApiRequester.getInstance().requestRoleInfo(context, SdkConfig.appid
                    , SdkConfig.appKey, agent, SdkConfig.channelId, serverId, serverName, roleId, roleName, roleLevel, new HttpCallback<String>() {
                        @Override
                        public void onResponse(String response) {

                        }

                        @Override
                        public void onFailure(int status, String errorMsg) {

                        }
                    });


        } catch (Exception e) {
        }

    }

    /**
     * 存储帐号到SD
     */
    public static void saveUserToSd(Context context) {
        // Returns quietly on a null context, and again when the store returns no list.
        if (context == null) {
            return;
        }

        List<HashMap<String, String>> accountList;
        AccountStore accountStore = new AccountStore(context);
        UserFileWriter fileWriter = new UserFileWriter();
        String data = "";
        accountList = accountStore.getAccounts();
        if (accountList == null) {
            return;
        }
        // Each entry becomes account:password:uid followed by #. For example, entries a/p/1 and
        // b/q/2 give a:p:1#b:q:2#, and a missing key is appended as the text null. An empty list
        // writes an empty string.
        for (int i = 0; i < accountList.size(); i++) {
            String account = accountList.get(i).get("account");
            String password = accountList.get(i).get("password");
            String uid = accountList.get(i).get("uid");
            data = data + account + ":" + password + ":" + uid + "#";
        }
        fileWriter.write("", "", "", data);

    }
}
