/*
 * Base for the app's activities. On create it registers itself as the current activity in
 * ActivityHolder and makes the status bar transparent, with content drawn behind it. On every
 * resume it registers itself again and starts AntiCheatHelper's check. Subclasses override
 * isLightStatusBar to get dark status bar icons and can call enableImmersiveMode to hide the
 * navigation bar. Lifecycle callbacks log under the concrete subclass's simple name.
 */
package com.lannera.step.water.reminder.money.sweat.common;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import bs.app.ActivityHolder;
import bs.app.AntiCheatHelper;
import bs.offerwall5.Logger;

public class BaseActivity extends AppCompatActivity {

    /**
     * Evaluated per instance, so it holds the subclass's name rather than BaseActivity.
     */
    public final String tag = getClass().getSimpleName();

    /**
     * Not called from this class; subclasses invoke it. The sticky immersive flag keeps the
     * navigation bar hidden; a swipe shows it only for a moment. Any Exception or Error is
     * swallowed, leaving the window as it was.
     */
    public void enableImmersiveMode() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } catch (Exception | Error e) {
        }
    }
    public final void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 21+ the app draws the bar itself in a transparent color. API 19 and 20 fall
            // back to the translucent-status flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= bits;
                window.setAttributes(winParams);
            }
        }
        // Runs regardless of API level, independently of the branch above. The controller is
        // null-checked before use.
        if(isLightStatusBar()){
            WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
            if (windowInsetsController != null) {
                // For dark status bar icons
                windowInsetsController.setAppearanceLightStatusBars(true);
            }
        }
    }

    public void applyBaseSettings() {
        AntiCheatHelper.startCheck(getApplicationContext(), true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(tag, "onCreate");
        // Set here and again in onResume, so the holder points at whichever activity last came to
        // the front, including one being returned to.
        ActivityHolder.setCurrentActivity(this);
        setupStatusBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(tag, "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(tag, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(tag, "onResume");
        ActivityHolder.setCurrentActivity(this);
        // Runs on every resume, not only the first, passing true to the check.
        applyBaseSettings();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(tag, "onStop");
    }

    /**
     * The default false keeps light status bar icons; subclasses return true for dark icons.
     */
    public boolean isLightStatusBar(){
        return false;
    }
}
