package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * Server side of the app's com.telvenor.util.CipherUtil: the same hashTwice form, the recovery of
 * that form from a signature (the signature is hashTwice XOR sha-256 of the time in milliseconds),
 * and the rand tokens of user/getrand/ (Base64 of a nonce the app sends back decoded).
 */
final class Crypto {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Crypto() {
    }

    /** md5 of the md5 of text, lower-case hex. */
    static String hashTwice(String text) {
        return hex(digest("MD5", hex(digest("MD5", bytes(text == null ? "" : text)))));
    }

    /** The hashTwice form a signature carries, or null when it is not a signature of that time. */
    static String recoverHash(String signature, long timeMillis) {
        if (signature == null) {
            return null;
        }
        byte[] signed;
        try {
            signed = Base64.getDecoder().decode(signature.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
        byte[] key = digest("SHA-256", bytes(String.valueOf(timeMillis)));
        byte[] plain = new byte[signed.length];
        for (int i = 0; i < signed.length; i++) {
            plain[i] = (byte) (signed[i] ^ key[i % key.length]);
        }
        String hash = new String(plain, StandardCharsets.US_ASCII);
        return hash.matches("[0-9a-f]{32}") ? hash : null;
    }

    /** A fresh random nonce of 16 hex characters. */
    static String nonce() {
        byte[] b = new byte[8];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(bytes(text));
    }

    /** A random number of the given count of digits, e.g. an SMS code. */
    static String digits(int count) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) {
            s.append((char) ('0' + RANDOM.nextInt(10)));
        }
        return s.toString();
    }

    static String token() {
        byte[] b = new byte[20];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] data) {
        StringBuilder s = new StringBuilder();
        for (byte b : data) {
            s.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return s.toString();
    }

    private static byte[] digest(String algorithm, String text) {
        return digest(algorithm, bytes(text));
    }
}
