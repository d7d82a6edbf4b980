package com.midenex.elead.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {

    private MD5() {
    }

    /**
     * The MD5 hash of the text's UTF-8 bytes as 32 lower-case hex digits, e.g. for use as a file
     * name. Never null: without MD5 the text's hash code in hex is returned instead.
     */
    public static String getMd5Hash(String input) {
        try {
            // getBytes names its charset, so the hash does not depend on the platform's default
            // encoding.
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask stops negative bytes from sign-extending, and %02x pads to two digits,
                // so the byte 0x0a gives "0a" and 16 bytes give 32 digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(input.hashCode());
        } catch (UnsupportedEncodingException e) {
            return Integer.toHexString(input.hashCode());
        }
    }
}
