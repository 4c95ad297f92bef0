/*
 * Phone registration screen that inflates its layout by resource name and wires the back,
 * send-code, register and terms views once the activity is created. SMS-code and register requests
 * go through ApiRequester with the appid, key and agent from SdkConfig. Sending a code disables
 * the button, labels it with the 60-second countdown and starts a CountdownRunnable thread.
 * countdownRunning is set true for that thread and false on back or destroy. Results arrive in
 * SmsCodeCallback, RegisterCallback and CountdownHandler, each built with this fragment.
 */
package com.jalrolio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.config.SdkConfig;
import com.jalrolio.sdk.ApiRequester;
import com.jalrolio.utils.AppUtils;

public class JzPhoneRegisterFragment extends JzBaseFragment implements View.OnClickListener {

    private ImageView ivBack;
    private EditText phoneEdit;
    private  EditText codeEdit;
    private Button registerButton;
    private LinearLayout termsLayout;
    Button sendCodeButton;
    private  String phone;
    /**
     * Set true before each countdown thread starts and false on back press and in onDestroy.
     */
    boolean countdownRunning = true;
    int countdown = 0;
    String code;
    String extraText;
    Handler updateHandler = new CountdownHandler(this);

    /**
     * Runs from onActivityCreated, after onCreateView has inflated the layout, so getView() is
     * non-null; each id is looked up by name through SdkConfig.getResId.
     */
    private void initViews() {
        ivBack = getView().findViewById(SdkConfig.getResId(activity, "jz_ivback", "id"));
        ivBack.setOnClickListener(this);
        phoneEdit = getView().findViewById(SdkConfig.getResId(activity, "jz_edit_phone", "id"));
        codeEdit = getView().findViewById(SdkConfig.getResId(activity, "jz_edit_code", "id"));
        sendCodeButton = getView().findViewById(SdkConfig.getResId(activity, "jz_btcode", "id"));
        sendCodeButton.setOnClickListener(this);
        registerButton = getView().findViewById(SdkConfig.getResId(activity, "jz_phoneregister", "id"));
        registerButton.setOnClickListener(this);
        termsLayout= getView().findViewById(SdkConfig.getResId(activity, "termsofservice", "id"));
        termsLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks once the fragment is no longer active; the view id is then compared
        // against each name in turn.
        if (!isActive()) return;
        int viewId = v.getId();
        if (viewId == SdkConfig.getResId(activity, "jz_ivback", "id")) {
            // Clears the countdown flag before leaving the screen.
            countdownRunning=false;
            activity.onBackPressed();
        } else if (viewId == SdkConfig.getResId(activity, "jz_btcode", "id")) {
            phone=phoneEdit.getText().toString().trim();
            // An empty phone only shows a toast. Otherwise the request is sent, then the button is
            // disabled and the thread started, so a second tap can't start another countdown.
            if(!TextUtils.isEmpty(phone)){
                requestSmsCode(phone);
                countdownRunning=true;
                sendCodeButton.setClickable(false);
                sendCodeButton.setText("发送60秒");
                new Thread(new CountdownRunnable(this)).start();
            }else showToast("请输入手机号");

        } else if (viewId == SdkConfig.getResId(activity, "jz_phoneregister", "id")) {
            phone=phoneEdit.getText().toString().trim();
            code=codeEdit.getText().toString().trim();
            // Only the code is required here; the phone is sent as trimmed.
            if(!TextUtils.isEmpty(code)){
                registerByPhone(phone,"",code,"");
            }else showToast("请输入验证码");


        } else if (viewId == SdkConfig.getResId(activity, "termsofservice", "id")) {
            // Opens the terms page with the same flags as openUserInfoPage but with no type extra,
            // through the fragment's own startActivity.
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", SdkConfig.termsUrl);
            intent.setClass(activity, JzUserinfoActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(SdkConfig.getResId(activity, "jzsdkphoneregister", "layout"), container, false);
    }
    //手机号注册
    public void registerByPhone(String phone,String extra1,String code,String extra3){
        if(!isActive())return;
        // The RegisterCallback receives this fragment and the phone number.
        ApiRequester.getInstance().sendRegister(activity, SdkConfig.appid,
                SdkConfig.appKey, AppUtils.getAgent(activity),
                phone,extra1, code,extra3, new RegisterCallback(this, phone));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the countdown flag when the fragment is destroyed.
        countdownRunning=false;
    }
    //发送手机验证码
    public void requestSmsCode(String phone) {
        if (!isActive()) return;
        ApiRequester.getInstance().sendSmsCode(activity, SdkConfig.appid, SdkConfig.appKey, AppUtils
                .getAgent(activity), phone, "1", new SmsCodeCallback(this));
    }


}
