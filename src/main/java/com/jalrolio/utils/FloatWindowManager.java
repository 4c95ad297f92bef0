/*
 * Keeps one floating image above other apps in static state. setContext, called by InitTask,
 * stores the application context, so no Activity is held. floatView is non-null exactly while the
 * view is shown, which makes repeated show or hide calls harmless. show does nothing before
 * setContext or without the overlay permission, and TYPE_APPLICATION_OVERLAY needs API 26.
 */
package com.jalrolio.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalrolio.config.SdkConfig;

/**
 * A small floating view over the game, on the application context's WindowManager. It uses the
 * context that the SDK's init was given.
 */
public class FloatWindowManager {
    private static Context context;
    private static View floatView;

    public static void setContext(Context initContext) {
        context = initContext.getApplicationContext();
    }

    /**
     * Shows the view unless it shows already; the app needs the user's leave to draw over apps.
     */
    public static void show() {
        // Each of these cases returns silently, so a caller cannot tell whether the view appeared.
        if (context == null || floatView != null || !Settings.canDrawOverlays(context)) {
            return;
        }
        ImageView view = new ImageView(context);
        view.setImageResource(SdkConfig.getResId(context, "jz_float", "drawable"));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Anchored at the top-left corner with no x or y offset.
        params.gravity = Gravity.START | Gravity.TOP;
        windowManager().addView(view, params);
        // floatView is set only after addView succeeds, so a failed add leaves the state saying
        // nothing is shown.
        floatView = view;
    }

    public static void hide() {
        if (floatView == null) {
            return;
        }
        windowManager().removeView(floatView);
        // Clearing floatView lets the next show add a new view.
        floatView = null;
    }

    private static WindowManager windowManager() {
        // Reached only after show has checked the context, or from hide once a view exists, which
        // means setContext has already run.
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
