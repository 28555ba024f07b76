/*
 * Shows a phones screen with call and chat handlers. OnCallWhatsapp and OnCallPhone have the
 * public (View) signature that a layout onClick attribute requires. Call-related permissions are
 * requested through Dexter as soon as the screen is created, and again when a call is attempted
 * without CALL_PHONE. Up in the toolbar opens ContatosActivity and finishes this screen.
 */
package com.zaldetro.a.mobile.iptv.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zaldetro.a.mobile.iptv.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.net.URLEncoder;
import java.util.List;

public class TelefonesActivity extends AppCompatActivity  {

    private static final String className = ContatosActivity.class.getName();
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_telefones);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle("Telefones disponíveis");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Asking on entry lets the call button work on its first tap once the user grants the
        // permission.
        loadPermissions();

    }


    /**
     * Opens a send link for the fixed number with a URL-encoded greeting, pinned to one app
     * package. If no activity resolves, nothing happens. An exception, such as one from the
     * encoding call, shows the error dialog.
     */
    public void OnCallWhatsapp(View v) {
        String num = "+5511900000000".trim();

        try {
            PackageManager packageManager = getPackageManager();
            Intent i = new Intent(Intent.ACTION_VIEW);

            // UTF-8 encoding keeps spaces and accented letters valid inside the text query
            // parameter.
            String url = "https://api.whatsapp.com/send?phone=" + num + "&text=" + URLEncoder.encode("Olá Provedor, preciso de atendimento!", "UTF-8");
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);
            }
        } catch (Exception e) {
            new SweetAlertDialog(TelefonesActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Atenção")
                    .setContentText("Você não possui o whatsapp instalado")
                    .show();
        }
    }

    /**
     * ACTION_CALL dials without user confirmation, so it needs CALL_PHONE. When the permission is
     * missing, the user confirms, permissions are requested again, and the call must be tapped
     * once more.
     */
    public void OnCallPhone(View view) {
        String numero = "+551100000000".trim();
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + numero));

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Atenção")
                    .setContentText("O aplicativo precisa de permissão para efetuar ligações.")
                    .setConfirmText("Sim")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            loadPermissions();
                        }
                    })
                    .show();
            return;
        }
        startActivity(intent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Returning true after opening ContatosActivity keeps the superclass from also handling
        // Up. Other items go to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Intent i = new Intent(this, ContatosActivity.class);
                if (i != null) {
                    startActivity(i);
                    finish();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);


    }

    /**
     * Requests the same three permissions as the home screen. The report is ignored, and a
     * rationale request simply continues to the system prompt, so the outcome is only checked on
     * the next call tap.
     */
    void loadPermissions() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.INTERNET,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).check();
    }


}
