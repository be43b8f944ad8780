/*
 * Fakes a host with a fingerprint feature, a detected sensor, one enrolled fingerprint and a
 * secure keyguard. It then turns on fingerprint unlock from the settings switch and unlocks the
 * lock screen with it. ShadowFingerprintManager fires the authentication callbacks directly, so
 * each authenticationFails or authenticationSucceeds call stands for one touch of the sensor.
 */
package com.garvazo.viewhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.viewhelpers.dialog.FingerprintVerificationDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/** Fingerprint unlock on a host with a sensor, a secure lock screen and one enrolled finger. */
@RunWith(RobolectricTestRunner.class)
public class GxqFingerprintTest extends AccountScreenTest {

    /**
     * Reads the dialog's title view, which changes with each authentication result.
     */
    private static String title(Dialog d) {
        return ((TextView) d.findViewById(R.id.message_title)).getText().toString();
    }

    @Test
    public void turnOnAndUnlockWithFingerprint() {
        // The feature flag, sensor, enrolment and secure keyguard are all in place before logging
        // in and opening settings.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        logIn();

        click(open(20041, null), R.id.gxq_main_more_fingerprint_swicth);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("验证已有手机指纹开启指纹解锁", ((TextView) dialog.findViewById(R.id.message_content)).getText().toString());
        // A failed touch keeps the dialog open and asks for a retry.
        sensor.authenticationFails();
        assertEquals("再试一次", title(dialog));
        sensor.authenticationSucceeds();
        assertEquals("指纹识别成功", title(dialog));
        // Idling a second lets posted work run before the stored fingerprint is checked for the
        // user's uid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(FingerprintVerificationDialog.hasFingerprint(app, app.getUserInfo().getUid()));

        Activity lock = open(20303, null);
        // The lock screen is idled before the touch, and again after it, before isFinishing is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(lock.isFinishing());
    }
}
