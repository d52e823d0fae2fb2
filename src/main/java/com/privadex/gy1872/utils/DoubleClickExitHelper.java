/*
 * Turns the back key into a two-press exit. The first press shows a toast and arms a flag for 2000
 * ms on a main-thread handler. A second press inside that window cancels the pending reset and
 * closes every activity through MyApplication.
 */
package com.privadex.gy1872.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.privadex.gy1872.application.MyApplication;

import java.lang.ref.WeakReference;

public class DoubleClickExitHelper {
    private WeakReference<Activity> mActivity;
    private boolean isonKeyBack;// 再按一次退出程序
    private Handler myHandler;
    private Toast mToast;

    public DoubleClickExitHelper(Activity mActivity) {
        this.mActivity = new WeakReference<Activity>(mActivity);
        myHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 按两次退出程序
     * @param keyCode
     * @param event
     */
    public boolean isKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every back press, so the caller can treat it as consumed; other keys
        // return false.
        boolean isProcess = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isonKeyBack) {
                    myHandler.removeCallbacks(onBackTimeRunnable);
                    if (mToast != null) mToast.cancel();
                    MyApplication.getInstance().finishAllActivities();
                    isProcess = true;
                } else {
                    isonKeyBack = true;
                    if (mToast == null) {
                        mToast = Toast.makeText(mActivity.get(), "再次点击退出应用", 2000);
                    }
                    mToast.show();
                    myHandler.postDelayed(onBackTimeRunnable, 2000);
                    isProcess = true;
                }

                break;
        }
        return isProcess;
    }

    /**
     * Runs 2000 ms after the first press unless a second press removes it first, disarming the
     * flag so a later press starts over.
     */
    private Runnable onBackTimeRunnable = new Runnable() {

        @Override
        public void run() {
            isonKeyBack = false;
            if (mToast != null) mToast.cancel();
        }
    };

}
