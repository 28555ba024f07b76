/*
 * Shows a full-screen splash with a circular progress view and requests a fixed set of permissions
 * through Dexter. Once Dexter reports the check done, it starts a background thread with this
 * activity as the Runnable. The thread raises progress from 0 to 100 in 100 ms steps, about ten
 * seconds in all, then opens HomeActivity and finishes. A rationale request instead shows a
 * warning whose button cancels the request and closes the splash. onDestroy sets the volatile
 * destroyed flag, which the thread reads after every sleep so it can stop early.
 */
package com.zaldetro.a.mobile.iptv.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zaldetro.a.mobile.iptv.CircularProgressView;
import com.zaldetro.a.mobile.iptv.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class IntroActivity extends AppBaseActivity implements Runnable {

    /**
     * Created on the UI thread, so its posts run on the main looper where the progress view may be
     * touched.
     */
    Handler handler = new Handler();
    Intent intent;
    CircularProgressView circularProgressView;
    int count = 0;
    /**
     * volatile so the worker thread sees the write that onDestroy makes on the main thread.
     */
    volatile boolean destroyed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView; calling it after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_intro);

        intent = new Intent(this, HomeActivity.class);

        circularProgressView = (CircularProgressView) findViewById(R.id.custom_progressBar);

        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.VIBRATE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.BATTERY_STATS,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // The thread starts whatever the report says, so denied permissions do not stop
                // the splash.
                new Thread(IntroActivity.this).start();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                new SweetAlertDialog(IntroActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Atenção")
                        .setContentText("O aplicativo precisa de todas as permissões para funcionar corretamente.")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Cancelling the token ends the request without a system prompt,
                                // and finish closes the splash, so this path never reaches
                                // HomeActivity.
                                token.cancelPermissionRequest();
                                finish();
                            }
                        })
                        .show();
            }
        }).check();

    }


    /**
     * Written by the worker and read by the posted runnables when they run, so the view may
     * receive a later value than the one current at post time.
     */
    int progressStatus = 0;

    @Override
    public void run() {

        // Each pass adds one, sleeps 100 ms, then checks destroyed. Below 100 it posts the value
        // to the view; at 100 it navigates instead. For example, pass 99 shows 99 and pass 100
        // opens HomeActivity.
        while(progressStatus < 100) {
            progressStatus++;
           try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (destroyed) {
                return;
            }

            if (progressStatus >= 100) {
                startActivity(intent);
                finish();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        circularProgressView.setProgressWithAnimation(progressStatus);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    private int doWork(){
        return count + 10;
    }
}
