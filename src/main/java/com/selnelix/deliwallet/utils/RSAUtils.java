/*
 * Turns a Base64 X.509 public key string into an RSA PublicKey and encrypts byte arrays of any
 * length with it. encryptData cuts the input into chunks that each fit one PKCS#1 block and joins
 * the ciphertext blocks in order.
 */
package com.selnelix.deliwallet.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密(PKCS#1填充, 超长数据分段加密)
 */
public class RSAUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /** Base64编码的X.509公钥 */
    public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
        byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(buffer));
    }

    public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Each chunk must leave 11 bytes for PKCS#1 padding. A 2048-bit key gives 256 − 11 = 245,
        // so 500 bytes go out as chunks of 245, 245 and 10, producing 3 × 256 = 768 bytes. A key
        // that is not an RSAPublicKey throws ClassCastException here.
        int block = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty input skips the loop and yields an empty array.
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }
}
