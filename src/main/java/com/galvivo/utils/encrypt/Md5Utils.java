/*
 * Computes MD5 digests and renders them as 32 lower-case hex characters. Text is hashed as UTF-8,
 * and a null text is hashed as an empty one. Every entry point ends in hex.
 */
package com.galvivo.utils.encrypt;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of texts, bytes and files, as lower-case hex.
 */
public class Md5Utils {

    public static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            // A failure gives an empty string, not null.
            return "";
        }
    }

    public static String md5(String text) {
        return md5((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }

    public static String getMd5(String text) {
        return md5(text);
    }

    /** The file's MD5, or null when it can't be read. */
    public static String getFileMd5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream. Reading in 8 KB chunks keeps memory use flat for
            // large files.
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff stops sign extension, so byte -1 prints as "ff". %02x pads 10 to
            // "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
