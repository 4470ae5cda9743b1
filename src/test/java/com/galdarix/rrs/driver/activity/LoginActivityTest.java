/*
 * Robolectric tests of phone-and-SMS-code login against the test backend, with the driver
 * registered but not logged in before each test. One test runs the whole path: it requests a fresh
 * code, is refused with a wrong one, then logs in. It lands on MainActivity with the backend's
 * userId stored in AppPrefs. The other two check that the code button becomes usable again when
 * the backend is stopped, and that a login with no code sends nothing.
 */
package com.galdarix.rrs.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.AppTestBase;
import com.galdarix.rrs.driver.TestBackend;
import com.galdarix.rrs.driver.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J04: log in with the phone number and the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    @Before
    public void start() throws Exception {
        // Registering without logging in leaves AppPrefs with no userId, which the wrong-code
        // check relies on.
        backend.registerDriver("13800138000");
    }

    /**
     * ShadowDialog.getLatestDialog returns null before any dialog has been shown, so calling this
     * then throws a NullPointerException.
     */
    private String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview_message)).getText().toString();
    }

    @Test
    public void smsCodeLogsTheDriverIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phoneNumber)).setText("13800138000");
        // Registering left a code; the click asks for a new one.
        String registrationCode = backend.server.state.smsCode("13800138000");
        login.findViewById(R.id.btn_access_identify_code).performClick();
        // A code different from the one registration left shows that the request reached the
        // backend.
        TestBackend.await(() -> !registrationCode.equals(backend.server.state.smsCode("13800138000")));
        assertEquals("13800138000", AppPrefs.getInstance().getString("userTel", ""));

        // A wrong code is refused and the driver stays logged out.
        String code = backend.server.state.smsCode("13800138000");
        ((EditText) login.findViewById(R.id.et_code)).setText(code.equals("111111") ? "222222" : "111111");
        login.findViewById(R.id.btn_login).performClick();
        TestBackend.await(() -> "验证码错误".equals(dialogMessage()));
        assertEquals("验证码错误", dialogMessage());
        assertEquals("", AppPrefs.getInstance().getString("userId", ""));

        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        // This wait is given the longer limit of 20000.
        TestBackend.await(() -> login.isFinishing(), 20000);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Login may start other activities before MainActivity, so intents are popped until
        // MainActivity's turns up; if none does, next ends null and the check below fails.
        while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(backend.server.state.profile("13800138000").getString("userId"), AppPrefs.getInstance().getString("userId", ""));
    }

    @Test
    public void aLostServerLetsTheDriverAskForAnotherCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phoneNumber)).setText("13800138000");
        // With the backend stopped the code request fails, and the button must come back enabled
        // with its original label.
        backend.stop();
        TextView codeButton = (TextView) login.findViewById(R.id.btn_access_identify_code);
        codeButton.performClick();
        TestBackend.await(() -> codeButton.isEnabled());
        assertEquals("获取验证码", codeButton.getText().toString());
    }

    @Test
    public void anEmptyCodeIsNotSent() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phoneNumber)).setText("13800138000");
        // Counting received requests before the click lets the test show that the click added
        // none.
        int sent = backend.server.state.received.size();
        login.findViewById(R.id.btn_login).performClick();
        // The condition is never true, so the call only lets time pass for any request the click
        // might send to reach the backend before the count is compared.
        TestBackend.await(() -> false, 300);
        assertEquals(sent, backend.server.state.received.size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
