// Stand-in for the P2P streaming plug-in (not served): no peer network; HTTP sources play directly, torrents have no stream, and getInfo reports that.
package com.galvivo.plugin.p2p;

import com.galvivo.plugin.provider.IP2pProvider;

public class P2pStandIn implements IP2pProvider {

    private String reportedUrl;

    @Override
    public String getInfo() {
        return "P2P: 0 peers, 0 B/s\nsource: " + (reportedUrl == null ? "-" : reportedUrl);
    }

    @Override
    public void reportUrl(String url) {
        reportedUrl = url;
    }

    @Override
    public String getTorrentPlayUrl(String url) {
        return null;
    }

    @Override
    public String getCvodPlayUrl(String url) {
        return url;
    }
}
