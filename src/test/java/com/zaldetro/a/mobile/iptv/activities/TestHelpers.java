/*
 * Test helpers that answer a pending Dexter permission request by granting it and that poll a
 * condition while draining the main looper. Each fails the test if its expectation is not met.
 */
package com.zaldetro.a.mobile.iptv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.karumi.dexter.DexterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

class TestHelpers {

    /** Answers the request that Dexter's check() started, granting every permission asked. */
    static void grantDexterRequest() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails unless the next started activity is Dexter's, so callers must trigger the request
        // first and must not consume that intent themselves.
        assertEquals(DexterActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class, intent).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter.get()).getLastRequestedPermission();
        // Grants the permissions at the application level too, so later permission checks in the
        // app succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        dexter.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        dexter.destroy();
    }

    /** Runs the main looper until the condition holds, as background work posts to it. */
    static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Sleeps 50 ms per round so background threads can post their work, then runs what
            // they posted.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the deadline, so a timeout fails with an assertion.
        assertTrue(condition.getAsBoolean());
    }
}
