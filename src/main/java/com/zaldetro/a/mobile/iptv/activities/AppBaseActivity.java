/*
 * Base activity that sets an _aplicativo id from a string resource on creation and lets subclasses
 * show or hide a blocking progress dialog.
 */
package com.zaldetro.a.mobile.iptv.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zaldetro.a.mobile.iptv.R;
import com.zaldetro.a.mobile.iptv.e._aplicativo;
import com.zaldetro.a.mobile.iptv.tasks.TaskRestGet;

public class AppBaseActivity extends AppCompatActivity {

    _aplicativo aplicativo;
    TaskRestGet taskRestGet;
    SweetAlertDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        aplicativo = new _aplicativo();
        aplicativo.id = getString(R.string.idAplicativo);
    }

    public void LoadingStart(Context context) {
        // Each call creates a new dialog and replaces the field, so LoadingStop dismisses only the
        // latest one.
        loadingDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("Carregando...");
        // The dialog is not cancelable, so the back key does not hide it; only LoadingStop does.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void LoadingStop() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
