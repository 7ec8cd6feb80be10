// Stand-in for Cling's AudioItem (library not served): a DIDL item of class object.item.audioItem.
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

public class AudioItem extends Item {
    public AudioItem(String id, String parentID, String title, String creator, Res... resource) {
        super(id, parentID, title, creator, resource);
    }
}
