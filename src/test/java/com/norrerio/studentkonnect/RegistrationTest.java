/*
 * Tests signing up: the privacy-policy form, then the OTP screen, then the directory choice. The
 * policy helper fills and submits PrivacyPolicy. otpScreen follows its launch into SmsActivity,
 * and entering Backend.otp for the number completes verification, which launches UIDActivity_New
 * and saves the prefixed mobile. Backend.down takes one endpoint offline to drive the timeout path
 * and restores it with null. The SMS auto-fill test builds a real SMS-DELIVER PDU, packed by the
 * two helpers at the end, and broadcasts it to the receiver that SmsActivity registers.
 */
package com.norrerio.studentkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Registration: privacy policy and mobile, OTP entry, resend and SMS auto-fill. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    @Before
    public void setUp() {
        // Each test starts from a fresh backend, so OTPs and stored state do not carry over
        // between tests.
        Backend.reset();
    }

    private static PrivacyPolicy policy(boolean accept, String name, String mobile) {
        // The OTP button is clicked whatever the inputs are, and the activity is returned so
        // callers can inspect field errors or started activities.
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        ((CheckBox) policy.findViewById(R.id.check_policy)).setChecked(accept);
        ((EditText) policy.findViewById(R.id.name)).setText(name);
        ((EditText) policy.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) policy.findViewById(R.id.email)).setText(name.toLowerCase().replace(' ', '.') + "@demo.example");
        ((Button) policy.findViewById(R.id.btn_otp)).performClick();
        return policy;
    }

    /** Registers a new user as the launcher's first screens do; gives the start of the directory choice. */
    static Intent register(String name, String mobile) {
        // Typing the right OTP is enough to trigger verification, because no verify button is
        // clicked before the next screen's intent is read.
        policy(true, name, mobile);
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class, Backend.started(SmsActivity.class)).setup().get();
        ((EditText) sms.findViewById(R.id.input_otp)).setText(Backend.otp(mobile));
        return Backend.started(UIDActivity_New.class);
    }

    private SmsActivity otpScreen() {
        policy(true, "Asha Rao", "9876543210");
        Intent toSms = Backend.started(SmsActivity.class);
        // The screen receives the mobile with the +91 prefix: "9876543210" becomes
        // "+919876543210".
        assertEquals("+919876543210", toSms.getStringExtra("mobile"));
        return Robolectric.buildActivity(SmsActivity.class, toSms).setup().get();
    }

    private void assertOpensDirectoryChoice(SmsActivity sms) {
        // This fails unless verification launched the directory choice. The next line checks that
        // the prefixed mobile was saved under "mobile".
        Backend.started(UIDActivity_New.class);
        assertEquals("+919876543210", RuntimeEnvironment.getApplication()
                .getSharedPreferences("mobile", 0).getString("mobile", null));
    }

    @Test
    public void otpRegistrationLeadsToDirectoryChoice() {
        SmsActivity sms = otpScreen();
        // The directory list endpoint is taken down so that the step after a matching OTP times
        // out. The progress dialog must still be dismissed.
        Backend.down("/demo/be-konnected/mobile_api/directory/json_all_dir_college.php");
        ((EditText) sms.findViewById(R.id.input_otp)).setText(Backend.otp("9876543210"));
        Backend.until(() -> "Connection TimeOut..!!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sms.progressDialog.isShowing());
        // down(null) brings the endpoint back, so a manual verify click can then succeed.
        Backend.down(null);
        sms.findViewById(R.id.btn_verify).performClick();
        assertOpensDirectoryChoice(sms);
    }

    @Test
    public void policyMustBeAcceptedAndMobileValid() {
        // Without acceptance only a toast appears.
        policy(false, "Asha Rao", "9876543210");
        assertEquals("Please accept the privacy policy.", ShadowToast.getTextOfLatestToast());
        // An empty name gets a field error.
        PrivacyPolicy policy = policy(true, "", "9876543210");
        assertTrue(((EditText) policy.findViewById(R.id.name)).getError() != null);
        // A 5-digit mobile is rejected as well.
        policy = policy(true, "Asha Rao", "98765");
        assertTrue(((EditText) policy.findViewById(R.id.mobile)).getError() != null);
        // After the rejected mobile, nothing is launched from that form.
        assertNull(shadowOf(policy).getNextStartedActivity());
    }

    @Test
    public void wrongOrEmptyOtpIsRefused() {
        SmsActivity sms = otpScreen();
        // Verifying an empty field shows "Enter OTP".
        sms.findViewById(R.id.btn_verify).performClick();
        assertEquals("Enter OTP", ShadowToast.getTextOfLatestToast());
        String right = Backend.otp("9876543210");
        ((EditText) sms.findViewById(R.id.input_otp)).setText(right.equals("0000") ? "1111" : "0000");
        Backend.until(() -> "OTP did not match".equals(ShadowToast.getTextOfLatestToast()));
        // A refused OTP stores no "code", so the lookup returns its "null" default.
        assertEquals("null", RuntimeEnvironment.getApplication().getSharedPreferences("code", 0).getString("code", "null"));
    }

    @Test
    public void otpCanBeSentAgainAfterTheTimer() {
        SmsActivity sms = otpScreen();
        TextView resend = sms.findViewById(R.id.send_otp);
        // Resend stays hidden while the countdown runs. Advancing the clock by 61 seconds passes
        // it.
        assertEquals(View.GONE, resend.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, resend.getVisibility());
        // With the pin endpoint down, resend ends in a timeout toast and the progress dialog
        // closes. A second resend after the restore shows the success dialog.
        Backend.down("/demo/we-connect/mobile_api/get_pin.php");
        resend.performClick();
        Backend.until(() -> "Connection TimeOut..!!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sms.progressDialog.isShowing());
        Backend.down(null);
        resend.performClick();
        Backend.until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) sms.findViewById(R.id.input_otp)).setText(Backend.otp("9876543210"));
        assertOpensDirectoryChoice(sms);
    }

    @Test
    public void otpFromTheSmsIsFilledInAndChecked() {
        SmsActivity sms = otpScreen();
        // SmsActivity asks for RECEIVE_SMS on its own. The test grants it and replays the result
        // with request code 1.
        assertEquals(Manifest.permission.RECEIVE_SMS, shadowOf(sms).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        sms.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECEIVE_SMS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A pause and resume cycle is run so the receiver registration done on resume happens
        // under the granted permission. Exactly one receiver for "broadCastName" is expected.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(sms);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(sms);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("broadCastName")).size());
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
        Bundle extras = new Bundle();
        // The "pdus" extra carries the raw PDUs, as a real SMS_RECEIVED broadcast does. The body
        // ends with the OTP the screen should pull out.
        extras.putSerializable("pdus", new Object[]{deliverPdu("DM-VSPLHQ", "Your OTP is:" + Backend.otp("9876543210"))});
        received.putExtras(extras);
        RuntimeEnvironment.getApplication().sendBroadcast(received);
        // Idling delivers the broadcast, so the filled-in code can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Backend.otp("9876543210"), ((EditText) sms.findViewById(R.id.input_otp)).getText().toString());
        assertOpensDirectoryChoice(sms);
    }

    /** An SMS-DELIVER PDU from an alphanumeric sender, as the radio hands it to the system. */
    private static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] address = pack(sender);
        pdu.write(0x00);                                  // no SMSC
        pdu.write(0x04);                                  // SMS-DELIVER
        // Counts the 7-bit packed address as semi-octets, rounded up. Nine sender characters give
        // (63+3)/4 = 16.
        pdu.write((sender.length() * 7 + 3) / 4);         // address length in semi-octets
        pdu.write(0xD0);                                  // alphanumeric address
        pdu.write(address, 0, address.length);
        pdu.write(0x00);                                  // protocol id
        pdu.write(0x00);                                  // 7-bit default alphabet
        // The timestamp field is always seven octets.
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00}); // time stamp
        // User data length counts characters (septets), not packed bytes. Eight characters, for
        // example, pack into 7 bytes but are written as 8.
        pdu.write(text.length());
        pdu.writeBytes(pack(text));
        return pdu.toByteArray();
    }

    /** GSM 7-bit packing of plain ASCII letters, digits and punctuation. */
    private static byte[] pack(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // buffer holds the pending bits, lowest first, and bits holds how many of them are
        // pending.
        int buffer = 0, bits = 0;
        for (char c : text.toCharArray()) {
            // The mask keeps each character to seven bits, placed just above the bits still
            // pending.
            buffer |= (c & 0x7F) << bits;
            bits += 7;
            // Emits whole bytes as soon as eight bits are ready. "AB" gives buffer 0x2141 with 14
            // bits, so 0x41 is written and 0x21 is left with 6 bits.
            while (bits >= 8) {
                out.write(buffer & 0xFF);
                buffer >>= 8;
                bits -= 8;
            }
        }
        // A partial last byte is written with its high bits zero, so "AB" ends as 0x41, 0x21.
        if (bits > 0) out.write(buffer & 0xFF);
        return out.toByteArray();
    }
}
