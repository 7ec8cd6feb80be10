package com.galvivo.cast.bean;

import org.fourthline.cling.model.meta.Device;

/**
 * A device DlnaManager knows, with the name it shows.
 */
public class DeviceInfo {
    private String name;
    private Device device;

    public void setName(String name) {
        this.name = name;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
