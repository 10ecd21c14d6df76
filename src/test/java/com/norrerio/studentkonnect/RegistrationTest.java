package com.norrerio.studentkonnect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void otpRegistrationLeadsToDirectoryChoice() {
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        ((CheckBox) policy.findViewById(R.id.check_policy)).setChecked(true);
        ((EditText) policy.findViewById(R.id.mobile)).setText("9876543210");
        ((Button) policy.findViewById(R.id.btn_otp)).performClick();
        ShadowActivity shadowPolicy = shadowOf(policy);
        Backend.until(() -> shadowPolicy.peekNextStartedActivity() != null);
        Intent toSms = shadowPolicy.getNextStartedActivity();
        assertEquals(SmsActivity.class.getName(), toSms.getComponent().getClassName());
        assertEquals("+919876543210", toSms.getStringExtra("mobile"));

        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class, toSms).setup().get();
        ((EditText) sms.findViewById(R.id.input_otp)).setText(Backend.otp("9876543210"));
        ShadowActivity shadowSms = shadowOf(sms);
        Backend.until(() -> shadowSms.peekNextStartedActivity() != null);
        Intent toDirectories = shadowSms.getNextStartedActivity();
        assertEquals(UIDActivity_New.class.getName(), toDirectories.getComponent().getClassName());
        assertEquals("+919876543210", RuntimeEnvironment.getApplication()
                .getSharedPreferences("mobile", 0).getString("mobile", null));
    }
}
