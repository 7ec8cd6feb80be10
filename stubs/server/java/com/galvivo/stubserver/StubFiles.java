// Back-end stand-in: the files it serves, made on the fly: solid PNG images, the captcha image, m3u8 playlists and their .ts segments, .mp4 downloads, the update APK (and its MD5), simple web pages.
package com.galvivo.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class StubFiles {

    static final int SEGMENTS = 3;
    static final int SEGMENT_SECONDS = 10;

    private StubFiles() {
    }

    /** 3x5 digit glyphs, rows top to bottom. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

    /** An RGB PNG from packed 0xRRGGBB pixels. */
    static byte[] png(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9))) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int c = rgb[y * w + x];
                        z.write(c >> 16);
                        z.write(c >> 8);
                        z.write(c);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream i = new DataOutputStream(ihdr);
            i.writeInt(w);
            i.writeInt(h);
            i.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** A placeholder image: one solid colour taken from the name. */
    static byte[] placeholder(String name) {
        int[] px = new int[64 * 64];
        // Each channel ends up between 0x40 and 0x7f, so every name gives a mid-dark colour and
        // the same name always the same one.
        int c = (name.hashCode() & 0x7f7f7f) | 0x404040;
        java.util.Arrays.fill(px, c);
        return png(64, 64, px);
    }

    /** The captcha: its digits drawn 6x in dark on a light ground with a few noise dots. */
    static byte[] captcha(String code) {
        int scale = 6, w = 100, h = 40;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xeef3f8);
        for (int n = 0; n < code.length(); n++) {
            // Only digits are drawn, and with glyphs 18 pixels wide placed 24 apart, only the
            // first four fit across the 100-pixel width.
            String g = DIGITS[code.charAt(n) - '0'];
            int ox = 6 + n * 24, oy = 5 + (n % 2) * 2;
            for (int r = 0; r < 5; r++)
                for (int col = 0; col < 3; col++)
                    if (g.charAt(r * 3 + col) == '1')
                        for (int y = 0; y < scale; y++)
                            for (int x = 0; x < scale; x++) px[(oy + r * scale + y) * w + ox + col * scale + x] = 0x203a70;
        }
        // The 60 noise dots sit at fixed positions, so one code always yields the same bytes.
        for (int k = 0; k < 60; k++) px[(k * 7919) % (w * h)] = 0x9090c0;
        return png(w, h, px);
    }

    static String m3u8() {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < SEGMENTS; i++) sb.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append(i).append(".ts\n");
        return sb.append("#EXT-X-ENDLIST\n").toString();
    }

    /** A transport-stream segment: 200 null packets (188 bytes, sync byte 0x47, PID 0x1FFF). */
    static byte[] tsSegment(int index) {
        byte[] b = new byte[188 * 200];
        java.util.Arrays.fill(b, (byte) 0xff);
        // Every packet is a null packet, so a segment carries no audio or video; its continuity
        // counter starts at index.
        for (int p = 0; p < 200; p++) {
            b[p * 188] = 0x47;
            b[p * 188 + 1] = 0x1f;
            b[p * 188 + 2] = (byte) 0xff;
            b[p * 188 + 3] = (byte) (0x10 | ((p + index) & 0x0f));
        }
        return b;
    }

    /** A download file: an 'ftyp' box followed by an 'mdat' box, size bytes in all. */
    static byte[] mp4(String name, int size) {
        // Size must be at least 28 for the mdat header to fit; with no moov box the file holds no
        // playable track.
        byte[] b = new byte[size];
        byte[] head = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};
        System.arraycopy(head, 0, b, 0, head.length);
        int mdat = b.length - head.length;
        b[20] = (byte) (mdat >>> 24);
        b[21] = (byte) (mdat >>> 16);
        b[22] = (byte) (mdat >>> 8);
        b[23] = (byte) mdat;
        b[24] = 'm';
        b[25] = 'd';
        b[26] = 'a';
        b[27] = 't';
        for (int i = 28; i < b.length; i++) b[i] = (byte) (name.hashCode() + i);
        return b;
    }

    /** The update package: a zip with one entry naming the version (fixed entry time, so its MD5 is stable). */
    static byte[] apk(String verCode, String verName) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                ZipEntry e = new ZipEntry("assets/version.txt");
                e.setTime(1577836800000L);
                z.putNextEntry(e);
                z.write(("versionCode=" + verCode + "\nversionName=" + verName + "\n").getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
