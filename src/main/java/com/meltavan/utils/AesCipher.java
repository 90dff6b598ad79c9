/*
 * Encrypts text with AES in CBC mode, using the key and IV built from the class's string fields,
 * and renders byte arrays as lowercase hex. The cipher adds no padding, so encrypt first extends
 * the text with spaces to a whole 16-byte block. Its raw result can then be passed to toHex.
 */
package com.meltavan.utils;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private Cipher cipher;
    private String keyText = "YOUR_16_BYTE_KEY";
    private String ivText = "fedcba9876543210";
    private IvParameterSpec iv = new IvParameterSpec(ivText.getBytes());
    private SecretKeySpec key = new SecretKeySpec(keyText.getBytes(), "AES");

    public AesCipher() {

        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    private static String padWithSpaces(String src) {
        // Adds 1 to 16 spaces. For example, 5 bytes gets 11 spaces for a 16-byte total, while
        // exactly 16 bytes gets a full extra block of 16.
        int padding = 16 - (src.getBytes().length % 16);
        StringBuilder sb = new StringBuilder(src);

        for (int i = 0; i < padding; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    public String toHex(byte[] buf) {
        if (buf == null)
            return null;
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < buf.length; i++) {
            // Masking maps the signed byte to 0–255, so -1 prints as ff. Values under 0x10 get a
            // leading zero so every byte takes two digits.
            int x = buf[i] & 0x00FF;
            if (x < 0x10)
                result.append("0");

            result.append(Integer.toHexString(x));
        }
        return result.toString();
    }


    public byte[] encrypt(String plaintext) throws Exception {
        if (plaintext == null || plaintext.length() == 0)
            throw new Exception("Empty string");

        try {
            // Any failure is rethrown as a plain Exception carrying only the original message,
            // prefixed with [encrypt].
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encrypted = cipher.doFinal(padWithSpaces(plaintext).getBytes());
            return encrypted;
        } catch (Exception e) {
            throw new Exception("[encrypt] " + e.getMessage());
        }
    }
}
