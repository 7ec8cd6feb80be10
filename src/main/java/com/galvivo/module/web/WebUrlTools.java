package com.galvivo.module.web;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Recognises download and media links and finds them in a page's html.
 */
public class WebUrlTools {

    private static final String[] MEDIA_TYPES = {"mp4", "m3u8", "mkv", "avi", "rmvb", "rm", "flv", "wmv", "mov", "3gp"};
    private static final Pattern URL_PATTERN = Pattern.compile(
            "(magnet:\\?[^\\s\"'<>]+|(?:thunder|ed2k|ftp|https?)://[^\\s\"'<>]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern LINK_PATTERN = Pattern.compile(
            "(?:href|src)\\s*=\\s*[\"']([a-zA-Z][a-zA-Z0-9+.-]*:[^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    /**
     * -1 for a link nothing can download; else 0 magnet, 1 thunder, 2 ed2k, 3 ftp, 4 torrent
     * file, 5 media file.
     */
    public static int getUrlType(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("magnet:?")) return 0;
        if (lower.startsWith("thunder://")) return 1;
        if (lower.startsWith("ed2k://")) return 2;
        if (lower.startsWith("ftp://")) return 3;
        if (lower.startsWith("http") && pathOf(lower).endsWith(".torrent")) return 4;
        if (lower.startsWith("http") && getMediaType(url) >= 0) return 5;
        return -1;
    }

    /**
     * The index of the link's file extension among the media types, -1 for no media file.
     */
    public static int getMediaType(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        String path = pathOf(url.toLowerCase());
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return -1;
        }
        String ext = path.substring(dot + 1);
        for (int i = 0; i < MEDIA_TYPES.length; i++) {
            if (MEDIA_TYPES[i].equals(ext)) {
                return i;
            }
        }
        return -1;
    }

    /** Links written in the page's text. */
    public static List<String> extractUrls(String html) {
        return find(URL_PATTERN, html);
    }

    /** Absolute links of the page's href and src attributes. */
    public static List<String> extractLinks(String html) {
        return find(LINK_PATTERN, html);
    }

    /** A short name of a link: its file name (a magnet's dn), else the link. */
    public static String formatLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return link;
        }
        Uri uri = Uri.parse(link);
        if (link.toLowerCase().startsWith("magnet:")) {
            String dn = Uri.parse(link.replaceFirst("(?i)magnet:\\?", "magnet://x?")).getQueryParameter("dn");
            return TextUtils.isEmpty(dn) ? link : dn;
        }
        String name = uri.getLastPathSegment();
        return TextUtils.isEmpty(name) ? link : name;
    }

    /** A colour of its own for each key (the same key gives the same colour). */
    public static int getUrlColor(String key) {
        int hash = key == null ? 0 : key.hashCode();
        return Color.HSVToColor(new float[]{(hash & 0x7fffffff) % 360, 0.6f, 0.9f});
    }

    private static List<String> find(Pattern pattern, String html) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(html)) {
            return list;
        }
        Matcher matcher = pattern.matcher(html);
        while (matcher.find()) {
            list.add(matcher.group(1).replace("&amp;", "&"));
        }
        return list;
    }

    private static String pathOf(String url) {
        int end = url.length();
        int query = url.indexOf('?');
        int hash = url.indexOf('#');
        if (query >= 0) end = Math.min(end, query);
        if (hash >= 0) end = Math.min(end, hash);
        return url.substring(0, end);
    }
}
