/*
 * Checks that the launcher entry is IntroActivity and that, once Dexter's request is granted, it
 * moves to HomeActivity with the progress view at 100. Also checks that confirming the rationale
 * warning closes both IntroActivity and the Dexter activity.
 */
package com.zaldetro.a.mobile.iptv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensIntroThenHomeOnceThePermissionsAreChecked() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolves the launcher class from the package's launch intent, so the test follows the
        // manifest instead of a hard-coded class.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(IntroActivity.class, launcher);

        IntroActivity intro = (IntroActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // IntroActivity starts a Dexter request during setup; granting it lets the intro continue.
        TestHelpers.grantDexterRequest();

        // Polls for up to 20 seconds, running the main looper, until the intro finishes.
        TestHelpers.waitFor(() -> intro.isFinishing(), 20000);
        // Progress must be exactly 100 when the intro ends, with zero tolerance.
        assertEquals(100, intro.circularProgressView.getProgress(), 0);
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rationaleWarningClosesTheApp() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        // Builds the DexterActivity that IntroActivity started; this activity shows the rationale
        // warning.
        ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Advances the looper clock three seconds so that delayed closing work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(intro.get().isFinishing());
        assertTrue(dexter.get().isFinishing());
        // Destroys both controllers so the activities do not outlive the test.
        intro.destroy();
        dexter.destroy();
    }
}
