// Stand-in for Cling's ProtocolInfo (library not served): "http-get:*:<mime type>:*" of a resource.
package org.fourthline.cling.support.model;

import org.seamless.util.MimeType;

public class ProtocolInfo {
    private final MimeType contentFormat;

    public ProtocolInfo(MimeType contentFormat) {
        this.contentFormat = contentFormat;
    }

    @Override
    public String toString() {
        return "http-get:*:" + contentFormat + ":*";
    }
}
