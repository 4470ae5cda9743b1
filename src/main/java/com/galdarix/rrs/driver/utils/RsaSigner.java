/*
 * Signs the UTF-8 bytes of a text with SHA1-with-RSA using a Base64 PKCS#8 private key and returns
 * the signature as Base64. Any failure is printed and yields null.
 */
package com.galdarix.rrs.driver.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public final class RsaSigner {
    public static String sign(final String text, final String key) {
        String sign = null;
        try {
            // 获得私钥
            final PKCS8EncodedKeySpec x509KeySpec = new PKCS8EncodedKeySpec(
                    Base64Codec.decode(key));
            // Requires the "BC" provider to be registered; otherwise getInstance throws and sign
            // returns null.
            final KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
            final PrivateKey pk = keyFactory.generatePrivate(x509KeySpec);

            // 签名
            final Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(pk);
            signature.update(text.getBytes("UTF-8"));
            final byte[] signData = signature.sign();

            sign = Base64Codec.encode(signData);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return sign;
    }
}
