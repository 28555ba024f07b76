/*
 * Shows the home menu of tappable layouts and sends each tap to another screen or an external
 * action. Most entries open WebViewActivity with a fixed "url" extra and then finish this
 * activity; one opens ContatosActivity, one places a phone call, one opens a chat link, and one
 * leads to the channel list. The channel entry is guarded by the password dialog built in
 * LoadAlert, unless the Preferences flag "ipTvOk" was saved earlier. Calling needs CALL_PHONE.
 * When that permission is missing, a warning dialog's confirm button runs loadPermissions, and the
 * call is not retried afterwards.
 */
package com.zaldetro.a.mobile.iptv.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zaldetro.a.mobile.iptv.R;
import com.zaldetro.a.mobile.iptv.util.Preferences;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.net.URLEncoder;
import java.util.List;

public class HomeActivity extends AppBaseActivity {

    LinearLayout lSegundaVia, lContatos, lSite, lIpTv, lPlanos, lPhone, lMedidorVelocidade, lWhatsapp;
    /**
     * Holds the latest WebViewActivity intent. Every web click handler replaces it with a fresh
     * intent before starting it, so the one built in onCreate is never started.
     */
    Intent intentWeb;
    /**
     * These dialog parts are filled by LoadAlert each time it runs. The positive-button listener
     * reads txtSenha and ckSalvarSenha through these fields, so each new dialog rebinds them to
     * its own views.
     */
    AlertDialog.Builder dialogBuilder;
    LayoutInflater inflater;
    View dialogView;
    EditText txtSenha;
    CheckBox ckSalvarSenha;
    CoordinatorLayout coordinatorLayout;

    /**
     * Created in onCreate. Its "ipTvOk" boolean decides whether the password dialog is skipped.
     */
    Preferences pref;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-limits and translucent-navigation flags are added only on KitKat and later; older
        // versions get only the system UI flags set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // Hides the status and navigation bars and lays content out behind them. IMMERSIVE keeps
        // the bars hidden until the user swipes from an edge.
        getWindow().
                getDecorView().
                setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE);

        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.home_activity);

        lSegundaVia = (LinearLayout) findViewById(R.id.lSegundaVia);
        lMedidorVelocidade = (LinearLayout) findViewById(R.id.lMedidorVelocidade);
        lPlanos = (LinearLayout) findViewById(R.id.lPlanos);
        lContatos = (LinearLayout) findViewById(R.id.lContatos);
        lSite = (LinearLayout) findViewById(R.id.lSite);
        lIpTv = (LinearLayout) findViewById(R.id.lIpTv);
        lPhone = (LinearLayout) findViewById(R.id.lPhone);
        lWhatsapp = (LinearLayout) findViewById(R.id.lWhatsapp);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        pref = new Preferences(this);
        intentWeb = new Intent(this, WebViewActivity.class);

        lPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials at once instead of opening the dialer, which is why CALL_PHONE
                // is checked before startActivity.
                String numero = "+551100000000".trim();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + numero));

                // Without the permission the handler returns without calling. Even after the user
                // confirms and grants it, they must tap again to place the call.
                if (ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    new SweetAlertDialog(HomeActivity.this, SweetAlertDialog.WARNING_TYPE)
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
        });

        lWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = "+5511900000000".trim();

                try {
                    PackageManager packageManager = getPackageManager();
                    Intent i = new Intent(Intent.ACTION_VIEW);

                    // The greeting is URL-encoded as UTF-8 so spaces and accented letters survive
                    // in the query string. encode declares UnsupportedEncodingException, which the
                    // catch below also covers.
                    String url = "https://api.whatsapp.com/send?phone=" + num + "&text=" + URLEncoder.encode("Olá Provedor, preciso de atendimento!", "UTF-8");
                    // Pinning the package limits resolution to that one app. If nothing resolves,
                    // resolveActivity returns null and nothing is started.
                    i.setPackage("com.whatsapp");
                    i.setData(Uri.parse(url));
                    if (i.resolveActivity(packageManager) != null) {
                        startActivity(i);
                    }
                } catch (Exception e) {
                    new SweetAlertDialog(HomeActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Atenção")
                            .setContentText("Você não possui o whatsapp instalado")
                            .show();
                }
            }
        });

        lSegundaVia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each web entry builds a new intent carrying its own "url" extra, then finishes
                // this activity so it leaves the back stack.
                intentWeb = new Intent(HomeActivity.this, WebViewActivity.class);
                intentWeb.putExtra("url", "https://203.0.113.10/central/login.php");
                startActivity(intentWeb);
                finish();
            }
        });

        lMedidorVelocidade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentWeb = new Intent(HomeActivity.this, WebViewActivity.class);
                intentWeb.putExtra("url", "http://speedtest.example/");
                startActivity(intentWeb);
                finish();
            }
        });

        lPlanos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentWeb = new Intent(HomeActivity.this, WebViewActivity.class);
                intentWeb.putExtra("url", "http://www.provedor.example/planos-de-internet-app/");
                startActivity(intentWeb);
                finish();
            }
        });

        lContatos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Contacts gets no extra but, like the web entries, finishes this screen.
                Intent i = new Intent(HomeActivity.this, ContatosActivity.class);
                startActivity(i);
                finish();
            }
        });

        lSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentWeb = new Intent(HomeActivity.this, WebViewActivity.class);
                intentWeb.putExtra("url", "http://www.provedor.example/");
                startActivity(intentWeb);
                finish();
            }
        });

        lIpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the stored flag is true the channel list opens directly; otherwise
                // LoadAlert asks for the password.
                if (pref.getBoolean("ipTvOk")) {
                    Intent intent = new Intent(HomeActivity.this, ListCanaisActivity.class);
                    startActivity(intent);
                    finish();

                } else {
                    LoadAlert();
                }


            }
        });

    }

    /**
     * Requests three permissions through Dexter. The checked callback ignores the report, so the
     * result only matters on the next call tap, which checks CALL_PHONE again. A rationale request
     * is continued so the system prompt is shown.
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

        /**
         * Builds and shows a new password dialog on every call. It inflates layout_login and
         * stores its views in fields so the button listeners can read them.
         */
        void LoadAlert () {
        dialogBuilder = new AlertDialog.Builder(HomeActivity.this);
        inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.layout_login, null);
        dialogBuilder.setView(dialogView);

        txtSenha = (EditText) dialogView.findViewById(R.id.txtSenha);
        ckSalvarSenha = (CheckBox) dialogView.findViewById(R.id.ckSalvarSenha);


        dialogBuilder.setPositiveButton("Validar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                // The typed text must equal the senhaIpTv string resource exactly. On a match the
                // flag is saved only if the box is ticked, so an unticked success asks again next
                // time.
                if (txtSenha.getEditableText().toString().equals(getString(R.string.senhaIpTv))) {

                    if (ckSalvarSenha.isChecked())
                        pref.setBoolean("ipTvOk", true);

                    Intent intent = new Intent(HomeActivity.this, ListCanaisActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // On a mismatch only the error dialog is shown. The login dialog was already
                    // dismissed, so the user must tap the entry again to retry.
                    new SweetAlertDialog(HomeActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Atenção")
                            .setContentText("Usuário ou senha fornecidos incorretamente.")
                            .show();
                }
            }
        });

        dialogBuilder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

}
