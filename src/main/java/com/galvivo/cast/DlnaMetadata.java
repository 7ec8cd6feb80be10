/*
 * Builds by hand the DIDL-Lite XML for a cling Item: id, parent, title and creator, a UPnP class
 * picked from the item's type, and a res element from the first resource.
 */
package com.galvivo.cast;

import android.text.TextUtils;

import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.AudioItem;
import org.fourthline.cling.support.model.item.ImageItem;
import org.fourthline.cling.support.model.item.Item;

/**
 * The DIDL-Lite description of one item, sent with SetAVTransportURI as CurrentURIMetaData.
 */
class DlnaMetadata {

    static String build(Item item) {
        // ImageItem and AudioItem get their own class; every other item, including a plain Item,
        // is announced as a video.
        String upnpClass = item instanceof ImageItem ? "object.item.imageItem"
                : item instanceof AudioItem ? "object.item.audioItem" : "object.item.videoItem";
        StringBuilder xml = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        xml.append("<item id=\"").append(escape(item.getId())).append("\" parentID=\"")
                .append(escape(item.getParentID())).append("\" restricted=\"1\">");
        xml.append("<dc:title>").append(escape(item.getTitle())).append("</dc:title>");
        xml.append("<dc:creator>").append(escape(item.getCreator())).append("</dc:creator>");
        xml.append("<upnp:class>").append(upnpClass).append("</upnp:class>");
        Res res = item.getFirstResource();
        // Only the first resource is described; an item without one gets no res element.
        if (res != null) {
            xml.append("<res protocolInfo=\"").append(escape(res.getProtocolInfo().toString())).append('"');
            // getSize is a Long, so it is checked for null before unboxing, and a zero size is
            // left out.
            if (res.getSize() != null && res.getSize() > 0) {
                xml.append(" size=\"").append(res.getSize()).append('"');
            }
            xml.append('>').append(escape(res.getValue())).append("</res>");
        }
        return xml.append("</item></DIDL-Lite>").toString();
    }

    private static String escape(String text) {
        // htmlEncode turns & into &amp; and quotes into entities, so a title like A & B stays
        // valid XML; null becomes empty.
        return TextUtils.htmlEncode(text == null ? "" : text);
    }
}
