package com.q1.sdk.abroad.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class DigestUtils {

    /**
     * MD5 of the UTF-8 bytes as lower-case hex; the request signs are made with it.
     */
    public static String getMD5(String text) {
        // Any failure, a null text included, returns an empty string instead of throwing.
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x gives two digits per byte with leading zeros, so a digest always yields 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Password as it is sent to the server: its MD5.
     */
    public static String encode(String password) {
        return getMD5(password);
    }
}
