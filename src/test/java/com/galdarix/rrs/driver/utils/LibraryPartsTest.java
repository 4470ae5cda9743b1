/*
 * Checks two utilities outside the network flow: RsaSigner against the platform's own SHA1withRSA
 * verifier, and PayKeyboard by clicking its key views on a bare Activity and collecting what its
 * callback receives.
 */
package com.galdarix.rrs.driver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

/** L04 signing, L06 the pay-password keypad. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void rsaSignatureVerifiesWithThePublicKeyAndABadKeyGivesNull() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String text = "orderId=O1&amount=5000";
        // The private key goes in as Base64 of its encoded form and the signature comes back as
        // Base64, so the verifier decodes it before checking.
        String signed = RsaSigner.sign(text, Base64Codec.encode(pair.getPrivate().getEncoded()));
        Signature verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(text.getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64Codec.decode(signed)));
        // Bytes that are not a key make sign return null rather than throw.
        assertNull(RsaSigner.sign(text, Base64Codec.encode("not a key".getBytes("UTF-8"))));
    }

    @Test
    public void fourKeysGiveThePasswordAndDeleteTakesOneBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> passwords = new ArrayList<String>();
        // passwords::add is the callback; it collects each full password, so the test can count
        // how many were delivered.
        PayKeyboard keyboard = new PayKeyboard(activity, passwords::add);
        // Keys 1, 2, 1, delete, 3, 4: delete removes the second 1, leaving 1 and 2, so 3 and 4
        // complete 1234 and the fourth box shows 4.
        int[] keys = {R.id.pay_keyboard_one, R.id.pay_keyboard_two, R.id.pay_keyboard_one, R.id.pay_keyboard_del,
                R.id.pay_keyboard_three, R.id.pay_keyboard_four};
        for (int key : keys) {
            keyboard.view.findViewById(key).performClick();
        }
        // Delete takes back the last digit typed, not the first one equal to it.
        assertEquals("1234", passwords.get(0));
        assertEquals("4", ((TextView) keyboard.view.findViewById(R.id.pay_box4)).getText().toString());
        // Another key after a full password delivers no second password.
        keyboard.view.findViewById(R.id.pay_keyboard_two).performClick();
        assertEquals(1, passwords.size());
    }
}
