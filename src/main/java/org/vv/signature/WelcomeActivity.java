/*
 * Splash screen that gates entry to MainActivity. After a 500 ms delay it checks the agreeProtocol
 * flag in the config preferences, then either shows the protocol dialog or goes straight to
 * requestAD. requestAD either waits two seconds and jumps, or loads a splash ad into container,
 * whose listener callbacks drive the jump. The canJump flag, toggled by onPause and onResume,
 * makes next() leave only while the activity is in front.
 */
package org.vv.signature;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.thjhsoft.protocal.UserPrivacyProtocolDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 这是一个欢迎界面
 *
 */
public class WelcomeActivity extends AppCompatActivity implements SplashADListener {

    private static final String TAG = "WelcomeActivity";
    /**
     * Set true by onResume and false by onPause; next() only navigates while it is true.
     */
    public boolean canJump = false;
    ViewGroup container;
    private SplashAD splashAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        container = findViewById(R.id.v_welcome);

        // The check runs on the main thread after 500 ms, so the layout is already showing before
        // any dialog or ad request.
        new Handler().postDelayed(() -> {
            SharedPreferences preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
            boolean isAgree = preferences.getBoolean("agreeProtocol", false);//协议是否同意
            if (!isAgree) {
                showPrivacyProtocolDialog();
            } else {
                requestAD();
            }
        }, 500);
    }

    /**
     * 显示服务协议
     */
    private void showPrivacyProtocolDialog() {
        // Agree stores the flag with apply and then requests the ad; refuse finishes the activity,
        // so nothing further runs.
        UserPrivacyProtocolDialog dialog = UserPrivacyProtocolDialog.newInstance(null);
        dialog.setListener(new UserPrivacyProtocolDialog.IListener() {
            @Override
            public void agree() {
                SharedPreferences preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("agreeProtocol", true);
                editor.apply();
                requestAD();
            }

            @Override
            public void refuse() {
                WelcomeActivity.this.finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "protocol");
    }

    private void requestAD() {
        // 在该时间点后的一天内不展示开屏广告
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = df.parse(BuildConfig.RELEASE_TIME);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.HOUR, BuildConfig.DELAY_HOURS);
            Calendar now = Calendar.getInstance();
            // Before the shifted release time the ad is skipped and jumpDelayed opens MainActivity
            // after 2000 ms. From then on, the splash ad is fetched into container with this
            // activity as listener. On ParseException neither branch runs.
            if (now.getTime().before(c.getTime())) {
                jumpDelayed();
            } else {
                splashAD = new SplashAD(this, "YOUR_GDT_APP_ID", "YOUR_SPLASH_POS_ID", this, 0);
                splashAD.fetchAndShowIn(container);
            }
        } catch (ParseException ignored) {
        }
    }

    /**
     * Unlike next(), this ignores canJump and always navigates once the 2000 ms pass, finishing
     * this activity so Back cannot return to it.
     */
    private void jumpDelayed() {
        new Handler().postDelayed(() -> {
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            finish();
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
        }, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Trace: the ad is shown, the user clicks it and leaves, and onPause sets false. If
        // onADDismissed then calls next(), that call only sets true. On return, onResume sees true
        // and calls next(), which now navigates.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key presses are swallowed here, so the splash cannot be left by key before
        // it navigates on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onADDismissed() {
        next();
    }

    @Override
    public void onNoAD(AdError error) {
        // Logs the SDK's error code and message, then falls back to the timed jump.
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                error.getErrorMsg()));
        jumpDelayed();
    }

    /**
     * If called while paused (canJump false), it only sets the flag, leaving the actual jump to
     * the next onResume.
     */
    private void next() {
        if (canJump) {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        } else {
            canJump = true;
        }
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADTick(long l) {
    }

    @Override
    public void onADExposure() {
    }

    /**
     * 检测授权需要用到的权限
     */
    private void requestPermissions() {
        // Asks for the storage group, phone-state and coarse-location permissions. Only a full
        // grant leads to requestAD; every other outcome ends in showPermissionDeniedDlg.
        Log.d(TAG, "checkAndRequestPermission()");
        XXPermissions.with(this)
                // 申请多个权限
                .permission(Permission.Group.STORAGE)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            Log.d(TAG, "get all permissions");
                            requestAD();
                        } else {
                            Log.d(TAG, "获取权限成功，部分权限未正常授予");
                            Toast.makeText(WelcomeActivity.this, "获取权限成功，部分权限未正常授予，可能无法运行", Toast.LENGTH_SHORT).show();
                            showPermissionDeniedDlg();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // quick marks a permanent denial, so the app's permission settings page is
                        // opened in addition to the dialog.
                        if (quick) {
                            Log.d(TAG, "被永久拒绝授权，请手动授予权限");
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            Toast.makeText(WelcomeActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                            XXPermissions.gotoPermissionSettings(WelcomeActivity.this);
                            showPermissionDeniedDlg();
                        } else {
                            Log.d(TAG, "应用缺少必要的权限，请授权所需要的权限");
                            Toast.makeText(WelcomeActivity.this, "缺少必要的权限，请授权所需要的权限，否则无法运行", Toast.LENGTH_SHORT).show();
                            showPermissionDeniedDlg();
                        }
                    }
                });
    }

    private void showPermissionDeniedDlg() {
        // 授权 repeats requestPermissions, so the request and this dialog can cycle until all
        // permissions are granted or the user picks 退出, which finishes the activity.
        new AlertDialog.Builder(this).setMessage("缺少必要的权限，请授权所需要的权限，否则可能无法运行").setPositiveButton("授权", (dialog, which) -> {
            dialog.dismiss();
            requestPermissions();
        }).setNegativeButton("退出", (dialog, which) -> finish()).show();
    }
}
