// Stand-in for Cling's Res (library not served): one resource (URI, size, protocol info) of a DIDL item.
package org.fourthline.cling.support.model;

import org.seamless.util.MimeType;

public class Res {
    private final ProtocolInfo protocolInfo;
    private final Long size;
    private final String value;

    public Res(MimeType httpGetMimeType, Long size, String value) {
        this.protocolInfo = new ProtocolInfo(httpGetMimeType);
        this.size = size;
        this.value = value;
    }

    public ProtocolInfo getProtocolInfo() {
        return protocolInfo;
    }

    public Long getSize() {
        return size;
    }

    public String getValue() {
        return value;
    }
}
