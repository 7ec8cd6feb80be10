/*
 * Builds a Cling LocalDevice that describes this device as a UPnP MediaServer and keeps it for the
 * caller to register.
 */
package com.galvivo.cast.dms;

import android.content.Context;
import android.os.Build;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDN;

/**
 * This device as a UPnP MediaServer, announced in the registry.
 */
public class MediaServer {
    private final LocalDevice device;

    public MediaServer(Context context) {
        // The UDN is derived by uniqueSystemIdentifier from the "MediaServer" salt, and the
        // friendly name appends it to the model name: a model "X" gives "X MediaServer".
        device = new LocalDevice(new DeviceIdentity(UDN.uniqueSystemIdentifier("MediaServer")),
                new UDADeviceType("MediaServer"), new DeviceDetails(Build.MODEL + " MediaServer"));
    }

    public LocalDevice getDevice() {
        return device;
    }
}
