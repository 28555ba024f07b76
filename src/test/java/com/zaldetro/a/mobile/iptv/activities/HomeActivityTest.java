/*
 * Drives HomeActivity's entries through Robolectric. Each test clicks a view, lets the main looper
 * run, and checks which activity or dialog came next. The phone entry is checked through Dexter's
 * permission flow and the messaging entry through a fake activity registered for https links. The
 * page entries are checked through WebViewActivity, the contacts entry through ContatosActivity
 * and TelefonesActivity, and the IPTV entry through a password dialog whose result can be saved in
 * Preferences.
 */
package com.zaldetro.a.mobile.iptv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zaldetro.a.mobile.iptv.R;
import com.zaldetro.a.mobile.iptv.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    Application app = RuntimeEnvironment.getApplication();
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

    /**
     * Clicks the view, runs the work posted to the main looper, and returns the next started
     * activity, or null when nothing was started.
     */
    Intent click(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void callAsksForThePermissionThenCalls() {
        // Forces the rationale path, so the first click shows a warning dialog instead of placing
        // the call.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        // Nothing starts on the first click; DexterActivity starts only after the warning is
        // confirmed, which is the intent grantDexterRequest then expects.
        assertNull(click(R.id.lPhone));
        SweetAlertDialog warning = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        warning.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestHelpers.grantDexterRequest();

        // With the permission granted, a second click starts the call intent directly.
        Intent call = click(R.id.lPhone);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+551100000000", call.getDataString());
    }

    @Test
    public void whatsappOpensTheSendLinkInWhatsapp() {
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // Registers an activity in that package for https VIEW intents, so the link resolves to
        // it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);

        Intent intent = click(R.id.lWhatsapp);
        assertEquals("com.whatsapp", intent.getPackage());
        // The text parameter arrives form-encoded in the URL.
        assertEquals("https://api.whatsapp.com/send?phone=+5511900000000&text=Ol%C3%A1+Provedor%2C+preciso+de+atendimento%21",
                intent.getDataString());
    }

    @Test
    public void pagesOpenInWebViewAndUpReturnsHome() {
        int[] entries = {R.id.lSegundaVia, R.id.lMedidorVelocidade, R.id.lPlanos, R.id.lSite};
        String[] urls = {"https://203.0.113.10/central/login.php", "http://speedtest.example/",
                "http://www.provedor.example/planos-de-internet-app/", "http://www.provedor.example/"};
        Intent intent = null;
        // Home finishes after each click, yet clicks still start activities on the finishing
        // instance, so one activity serves all four entries.
        for (int i = 0; i < entries.length; i++) {
            intent = click(entries[i]);
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra("url"));
            assertTrue(home.isFinishing());
        }

        // Builds the web screen from the last intent, which belongs to the site entry.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://www.provedor.example/", shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(web.webView.getSettings().getJavaScriptEnabled());
        // Up leads back to HomeActivity and closes the web screen.
        web.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }

    @Test
    public void contatosLeadsToTelefonesWhichCallsAndGoesBack() {
        Intent intent = click(R.id.lContatos);
        ContatosActivity contatos = Robolectric.buildActivity(ContatosActivity.class, intent).setup().get();
        contatos.findViewById(R.id.txtTelefones).performClick();
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TelefonesActivity.class.getName(), intent.getComponent().getClassName());

        // Rationale is forced again; the Dexter request started while TelefonesActivity is set up
        // is granted right after.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        TelefonesActivity telefones = Robolectric.buildActivity(TelefonesActivity.class, intent).setup().get();
        TestHelpers.grantDexterRequest();
        telefones.findViewById(R.id.txtPhone).performClick();
        assertEquals("tel:+551100000000", shadowOf(app).getNextStartedActivity().getDataString());

        // Up from the phone list returns to ContatosActivity, and up from there returns home.
        telefones.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(ContatosActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        contatos.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fills the password field and the save-password checkbox in the latest AlertDialog, confirms
     * the dialog, and lets posted work run.
     */
    void login(String senha, boolean salvar) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtSenha)).setText(senha);
        ((CheckBox) dialog.findViewById(R.id.ckSalvarSenha)).setChecked(salvar);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ipTvAsksForThePasswordUntilItIsSaved() {
        // Without a saved flag, the click opens the password dialog instead of an activity.
        assertNull(click(R.id.lIpTv));
        login("errada", true);
        // A wrong password shows a SweetAlertDialog, starts nothing, and leaves ipTvOk false even
        // with save checked.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new Preferences(app).getBoolean("ipTvOk"));

        assertNull(click(R.id.lIpTv));
        // The password from resources, with save checked, opens ListCanaisActivity.
        login(app.getString(R.string.senhaIpTv), true);
        assertEquals(ListCanaisActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A fresh HomeActivity skips the dialog because the flag is now stored.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(ListCanaisActivity.class.getName(), click(R.id.lIpTv).getComponent().getClassName());
    }
}
