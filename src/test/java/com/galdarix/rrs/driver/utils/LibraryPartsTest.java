package com.galdarix.rrs.driver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.alipay.sdk.app.b_2;
import com.galdarix.rrs.driver.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

/** L04 signing, L05 payment, L06 the pay-password keypad. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @After
    public void unpaid() {
        b_2.answerWith(null);
    }

    @Test
    public void rsaSignatureVerifiesWithThePublicKeyAndABadKeyGivesNull() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String text = "orderId=O1&amount=5000";
        String signed = RsaSigner.sign(text, Base64Codec.encode(pair.getPrivate().getEncoded()));
        Signature verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(text.getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64Codec.decode(signed)));
        assertNull(RsaSigner.sign(text, Base64Codec.encode("not a key".getBytes("UTF-8"))));
    }

    @Test
    public void paymentAnswersUnpaidUnlessATestSaysOtherwise() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Message> results = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(Message.obtain(msg));
            }
        };
        AlipayHelper helper = new AlipayHelper(activity, handler);
        new AlipayHelper$2(helper, "out_trade_no=\"O1\"&total_fee=\"50.00\"").run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.get(0).what);
        assertTrue(((String) results.get(0).obj).contains("resultStatus={6001}"));

        b_2.answerWith("resultStatus={9000};memo={};result={}");
        new AlipayHelper$2(helper, "out_trade_no=\"O2\"").run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((String) results.get(1).obj).contains("resultStatus={9000}"));
    }

    @Test
    public void fourKeysGiveThePasswordAndDeleteTakesOneBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> passwords = new ArrayList<String>();
        PayKeyboard keyboard = new PayKeyboard(activity, passwords::add);
        int[] keys = {R.id.pay_keyboard_one, R.id.pay_keyboard_nine, R.id.pay_keyboard_del, R.id.pay_keyboard_sex,
                R.id.pay_keyboard_zero, R.id.pay_keyboard_eight};
        for (int key : keys) {
            keyboard.view.findViewById(key).performClick();
        }
        assertEquals("1608", passwords.get(0));
        assertEquals("8", ((TextView) keyboard.view.findViewById(R.id.pay_box4)).getText().toString());
        keyboard.view.findViewById(R.id.pay_keyboard_two).performClick();
        assertEquals(1, passwords.size());
    }
}
