/*
 * Message posted on the EventBus by UpdateHelper and read by UpdateDialog: an int type plus a
 * payload whose class depends on that type.
 */
package com.galvivo.update;

public class UpdateEvent {

    public int type;
    public Object payload;

    public UpdateEvent(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public UpdateEvent() {
    }

    /**
     * Progress carries a Float, Error a Throwable, and the confirm types a VersionInfoResp;
     * UpdateHelper also posts type 2, which has no constant here.
     */
    public static class Type {
        public static final int Error = 3;
        public static final int Progress = 1;
        public static final int Confirm_download = 4;
        public static final int Confirm_install = 5;
    }
}
