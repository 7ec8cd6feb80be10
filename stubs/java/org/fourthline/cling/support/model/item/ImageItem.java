// Stand-in for Cling's ImageItem (library not served): a DIDL item of class object.item.imageItem.
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

public class ImageItem extends Item {
    public ImageItem(String id, String parentID, String title, String creator, Res... resource) {
        super(id, parentID, title, creator, resource);
    }
}
