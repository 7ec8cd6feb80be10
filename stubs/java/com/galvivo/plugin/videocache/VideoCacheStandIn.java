// Stand-in for the video caching proxy plug-in (not served): there is no local proxy, so a source plays from its own address.
package com.galvivo.plugin.videocache;

import com.galvivo.plugin.provider.IVideoCacheProvider;

public class VideoCacheStandIn implements IVideoCacheProvider {

    @Override
    public String getProxyUrl(String url) {
        return url;
    }
}
