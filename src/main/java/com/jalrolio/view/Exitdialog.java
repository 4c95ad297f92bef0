/*
 * Builds a dialog from the layout named jzexitdialog, resolving the layout and both button ids by
 * name through SdkConfig. Clicks on the exit and cancel buttons both go to the one listener, which
 * must tell them apart by the view it receives.
 */
package com.jalrolio.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.jalrolio.config.SdkConfig;

/**
 * The exit dialog: its exit and cancel buttons report to the listener.
 */
public class Exitdialog extends Dialog {
    private final Exitdialoglistener listener;

    public Exitdialog(Activity activity, int theme, Exitdialoglistener listener) {
        super(activity, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before the lookups below, which search only this dialog's views.
        // Neither click dismisses the dialog here, so closing it is left to the listener.
        setContentView(SdkConfig.getResId(getContext(), "jzexitdialog", "layout"));
        findViewById(SdkConfig.getResId(getContext(), "dialog_exit", "id")).setOnClickListener(listener::onClick);
        findViewById(SdkConfig.getResId(getContext(), "dialog_cancel", "id")).setOnClickListener(listener::onClick);
    }

    public interface Exitdialoglistener {
        void onClick(View v);
    }
}
