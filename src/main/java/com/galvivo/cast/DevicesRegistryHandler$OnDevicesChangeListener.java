package com.galvivo.cast;

import java.util.List;

import org.fourthline.cling.model.meta.Device;

/**
 * Receives the full current device list after every add or removal.
 */
public interface DevicesRegistryHandler$OnDevicesChangeListener {
    void onDevicesChanged(List<Device> devices);
}
