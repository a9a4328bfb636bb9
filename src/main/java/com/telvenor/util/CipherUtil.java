package com.telvenor.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Transforms of the account requests, so no password travels in clear text: user/sign_in sends
 * hashTwice(password); user/reg and user/resetpassword send buildSignature(password, time) with the
 * time in a field of its own, from which the server recovers the same hashTwice form; user/code
 * and user/mianmi send back the decoded text of the rand token user/getrand/ issued.
 */
public class CipherUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * md5 of the md5 of text, as lower-case hex (32 characters).
     */
    public static String hashTwice(String text) {
        return md5Hex(md5Hex(text == null ? "" : text));
    }

    /**
     * hashTwice(password) XOR-ed byte by byte with the sha-256 of the decimal time (milliseconds),
     * Base64 (no wrap). Whoever knows the time XORs again with the same key and gets hashTwice(password)
     * back; the same password signed at another time gives another text.
     */
    public static String buildSignature(String password, long time) {
        byte[] hash = hashTwice(password).getBytes(UTF_8);
        byte[] key = digest("SHA-256", String.valueOf(time).getBytes(UTF_8));
        byte[] signed = new byte[hash.length];
        for (int i = 0; i < hash.length; i++) {
            signed[i] = (byte) (hash[i] ^ key[i % key.length]);
        }
        return Base64.encodeToString(signed, Base64.NO_WRAP);
    }

    /**
     * The UTF-8 text a Base64 token carries; "" for an empty or malformed token.
     */
    public static String decodeBase64Token(String token) {
        if (token == null || token.length() == 0) {
            return "";
        }
        try {
            return new String(Base64.decode(token, Base64.DEFAULT), UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String md5Hex(String text) {
        byte[] md5 = digest("MD5", text.getBytes(UTF_8));
        StringBuilder hex = new StringBuilder(md5.length * 2);
        for (byte b : md5) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(algorithm + " missing", e);
        }
    }
}
