/*
 * Countdown for a code-request control. Each tick disables the Button or TextView it was built
 * with, switches it to the light_title color and shows the seconds left. The finish re-enables it
 * with the main_title color and its original prompt. Each constructor sets only one view, and
 * onTick and onFinish check the button first.
 */
package com.privadex.gy1872.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.privadex.gy1872.R;

public class MyCount extends CountDownTimer {
    private Button btnCode;
    private TextView tvCode;
    /**
     * Used only to look up colors from resources.
     */
    private Context context;

    public MyCount(long millisInFuture, long countDownInterval, Button btnCode, Context context) {
        super(millisInFuture, countDownInterval);
        this.btnCode = btnCode;
        this.context = context;
    }

    public MyCount(long millisInFuture, long countDownInterval, TextView tvCode, Context context) {
        super(millisInFuture, countDownInterval);
        this.tvCode = tvCode;
        this.context = context;
    }

    @Override
    public void onFinish() {
        if (btnCode != null) {
            btnCode.setEnabled(true);
            btnCode.setTextColor(context.getResources().getColor(R.color.main_title));
            btnCode.setText("获取验证码");
        } else if (tvCode != null) {
            tvCode.setEnabled(true);
            tvCode.setTextColor(context.getResources().getColor(R.color.main_title));
            tvCode.setText("获取验证码");
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Log.i("TAG", "ticking");
        if (btnCode != null) {
            btnCode.setEnabled(false);
            btnCode.setTextColor(context.getResources().getColor(R.color.light_title));
            // Integer division drops the remainder: 59400 ms left shows 59.
            btnCode.setText("重新获取" + millisUntilFinished / 1000 + "秒");
        } else if (tvCode != null) {
            tvCode.setEnabled(false);
            tvCode.setTextColor(context.getResources().getColor(R.color.light_title));
            tvCode.setText("重新获取" + millisUntilFinished / 1000 + "秒");
        }

    }
}
