/*
 * Cling registry listener that keeps a list of discovered UPnP devices, both remote and local, and
 * reports every change to one OnDevicesChangeListener. Discovery start and device additions go
 * through addDevice; failed discovery and removals go through removeDevice. Each method edits the
 * list under a lock on it, copies the list inside the lock and then calls the listener outside the
 * lock with that copy.
 */
package com.galvivo.cast;

import com.galvivo.utils.debug.DLog;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

public class DevicesRegistryHandler extends DefaultRegistryListener {

    /**
     * addDevice and removeDevice both lock this list before editing or copying it.
     */
    public List<Device> devices = new ArrayList<Device>();
    /**
     * Holds a single listener: a new one replaces the old, and null stops notifications.
     */
    private OnDevicesChangeListener listener;

    public void setOnDevicesChangeListener(OnDevicesChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
        // A device is added as soon as discovery starts, so it can appear before its descriptors
        // are read and be removed again if discovery fails.
        addDevice(device);
    }

    @Override
    public void remoteDeviceDiscoveryFailed(Registry registry, final RemoteDevice device, final Exception ex) {
        DLog.d("Discovery failed of '" + device.getDisplayString() + "': "
                + (ex != null ? ex.toString() : "Couldn't retrieve device/service descriptors"));
        removeDevice(device);
    }

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
        addDevice(device);
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
        removeDevice(device);
    }

    @Override
    public void localDeviceAdded(Registry registry, LocalDevice device) {
        addDevice(device);
    }

    @Override
    public void localDeviceRemoved(Registry registry, LocalDevice device) {
        removeDevice(device);
    }

    public void addDevice(Device device) {
        DLog.d("find device =" + device.getDetails().getFriendlyName());
        List<Device> snapshot;
        synchronized (devices) {
            // A device already present is moved to the end rather than added twice, since contains
            // and remove compare with equals.
            if (devices.contains(device)) {
                devices.remove(device);
            }
            devices.add(device);
            snapshot = new ArrayList<Device>(devices);
        }

        if (listener != null) {
            // The listener gets a copy of the list; CastActivity copies it before
            // filtering and sorting.
            listener.onDevicesChanged(snapshot);
        }

    }

    public void removeDevice(Device device) {
        List<Device> snapshot;
        synchronized (devices) {
            devices.remove(device);
            snapshot = new ArrayList<Device>(devices);
        }
        // Notifies even when the device was not in the list, sending an unchanged copy.
        if (listener != null) {
            listener.onDevicesChanged(snapshot);
        }
    }

    public static interface OnDevicesChangeListener {
        void onDevicesChanged(List<Device> devices);
    }
}
