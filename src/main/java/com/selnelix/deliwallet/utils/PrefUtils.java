/*
 * Reads and writes strings in one private preferences file. It also makes and checks salted PBKDF2
 * hashes, stored as "salt:hash" strings, so a value can be verified without being stored.
 */
package com.selnelix.deliwallet.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * SharedPreferences存取
 */
public class PrefUtils {
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // apply writes to disk in the background; the in-memory value is visible at once.
        sp(context).edit().putString(key, value).apply();
    }

    /** 只用来校验的密码、密保答案不存明文: a random salt and the PBKDF2 hash of value, as "salt:hash" */
    public static String hash(String value) {
        byte[] salt = new byte[16];
        // A fresh 16-byte salt on each call, so hashing the same value twice gives different
        // strings.
        new SecureRandom().nextBytes(salt);
        return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(pbkdf2(value, salt), Base64.NO_WRAP);
    }

    /** whether value is the secret whose hash(value) is stored */
    public static boolean matchesHash(String value, String stored) {
        // Base64 output has no ':', so a string made by hash splits into exactly two parts; any
        // other shape fails the check.
        String[] parts = stored.split(":");
        return parts.length == 2
                && MessageDigest.isEqual(pbkdf2(value, Base64.decode(parts[0], Base64.NO_WRAP)), Base64.decode(parts[1], Base64.NO_WRAP));
    }

    private static byte[] pbkdf2(String value, byte[] salt) {
        try {
            // 10000 iterations and a 256-bit key give a 32-byte hash.
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(value.toCharArray(), salt, 10000, 256)).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void clearSp(Context context) {
        // Removes every key in the file, stored hashes included.
        sp(context).edit().clear().apply();
    }
}
