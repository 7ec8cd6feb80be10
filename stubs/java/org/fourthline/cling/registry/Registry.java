// Stand-in for Cling's Registry (library not served): the known local and remote devices, telling listeners of changes.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();
    private final List<LocalDevice> localDevices = new CopyOnWriteArrayList<>();
    private final List<RemoteDevice> remoteDevices = new CopyOnWriteArrayList<>();

    public void addListener(RegistryListener listener) {
        listeners.add(listener);
    }

    public void addDevice(LocalDevice device) {
        if (localDevices.contains(device)) {
            return;
        }
        localDevices.add(device);
        for (RegistryListener listener : listeners) {
            listener.localDeviceAdded(this, device);
        }
    }

    /**
     * A search answer: a device not known yet is announced to the listeners.
     */
    public void addDevice(RemoteDevice device) {
        if (remoteDevices.contains(device)) {
            return;
        }
        for (RegistryListener listener : listeners) {
            listener.remoteDeviceDiscoveryStarted(this, device);
        }
        remoteDevices.add(device);
        for (RegistryListener listener : listeners) {
            listener.remoteDeviceAdded(this, device);
        }
    }
}
