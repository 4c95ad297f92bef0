/*
 * Base fragment for the SDK screens that keeps its host activity from onAttach until onDetach and
 * builds the account store and file writer in onCreate. Its helpers check isActive or the activity
 * before acting. Subclasses call notifyLoginResult to turn a login outcome into message 1 on
 * JzApi.handler, which reaches the game's stored ApiListenerInfo. Every root view consumes all
 * touches, so taps don't fall through to views underneath.
 */
package com.jalrolio.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.config.SdkConfig;
import com.jalrolio.common.JzApi;
import com.jalrolio.model.LoginMessageinfo;
import com.jalrolio.utils.AccountStore;
import com.jalrolio.utils.AppUtils;
import com.jalrolio.utils.UserFileWriter;

public class JzBaseFragment extends Fragment implements View.OnTouchListener {
    /**
     * Set in onAttach and cleared in onDetach; helpers check isActive or null before using it.
     */
    public Activity activity;
    public AccountStore accountStore;
    public UserFileWriter fileWriter;




    // 发送Message
    public void postMessage(int what, Object o, Handler handler) {
        // obtainMessage returns a pooled Message already targeted at the given handler, so
        // sendToTarget needs no handler argument.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = o;
        msg.sendToTarget();
    }

    /**
     * 添加Fragment
     *
     * @param fragmentManager
     * @param fragment
     * @param frameId
     */
    public void addFragment(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // Does nothing once the host is gone or finishing; checkNotNull then guards the manager
        // and the fragment.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AppUtils.checkNotNull(fragmentManager);
        AppUtils.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // Added to the back stack so Back removes it; commitAllowingStateLoss lets the commit go
        // through even after the activity has saved its state.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

    }

    // 显示提示
    public void showToast(String msg) {
        try {
            if (isActive()) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }


    public void openUserInfoPage(String url, String title) {
        if (!isActive()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("type", title);
        intent.setClass(activity, JzUserinfoActivity.class);
        activity.startActivity(intent);
    }



    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the event; onViewCreated sets this on each root view.
        return true;
    }

    @Deprecated
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity stored in onAttach, which the fragment lifecycle runs before onCreate.
        accountStore = new AccountStore(activity);
        fileWriter = new UserFileWriter();
        AppUtils.collectDeviceInfo(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;

    }


    public void notifyLoginResult(String result, String msg, String username, String uid, String time,
                                  String gameToken, String sessid) {
        // result must be non-null; only an exact "success" sets loggedIn, which onResume uses to
        // show the float window.
        if (result.equals("success")) {
            SdkConfig.loggedIn = true;
        }
        LoginMessageinfo messageinfo = new LoginMessageinfo();
        messageinfo.setMsg(msg);
        messageinfo.setResult(result);
        messageinfo.setTime(time);
        messageinfo.setGametoken(gameToken);
        messageinfo.setUid(uid);
        messageinfo.setUserName(username);
        messageinfo.setSessid(sessid);
        Message message = new Message();
        message.obj = messageinfo;
        // Sent for failures too, with what 1 so that JzApi.handler routes it to the stored
        // ApiListenerInfo.
        message.what = 1;
        JzApi.handler.sendMessage(message);
    }
    //fragmen是否存活

    public boolean isActive() {
        return isAdded() && (!isDetached());
    }
}
