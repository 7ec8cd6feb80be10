package com.galvivo.download.m3u8;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed m3u8 playlist: its url, the directory url its relative segments resolve against
 * (domain, ending in "/"), the segments and their total size.
 */
public class M3U8Model {
    private String url;
    private String domain;
    private long totalSize;
    private final List<Ts> tsList = new ArrayList<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /** scheme://host[:port] of the playlist, for segment paths starting with "/". */
    public String getHostUrl() {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getEncodedAuthority();
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public List<Ts> getTsList() {
        return tsList;
    }

    public void addTs(Ts ts) {
        tsList.add(ts);
    }

    /** One segment: its url as written in the playlist, duration, byte size and offset in the stream. */
    public static class Ts {
        private String url;
        private float duration;
        private long size;
        private long offset;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setDuration(float duration) {
            this.duration = duration;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public long getOffset() {
            return offset;
        }

        public void setOffset(long offset) {
            this.offset = offset;
        }
    }
}
