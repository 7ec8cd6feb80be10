// Stand-in for Cling's DIDL Item (library not served): id, parent, title, creator and resources of a media item.
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

public abstract class Item {
    private final String id;
    private final String parentID;
    private final String title;
    private final String creator;
    private final Res[] resources;

    protected Item(String id, String parentID, String title, String creator, Res... resources) {
        this.id = id;
        this.parentID = parentID;
        this.title = title;
        this.creator = creator;
        this.resources = resources;
    }

    public String getId() {
        return id;
    }

    public String getParentID() {
        return parentID;
    }

    public String getTitle() {
        return title;
    }

    public String getCreator() {
        return creator;
    }

    public Res getFirstResource() {
        return resources.length == 0 ? null : resources[0];
    }
}
