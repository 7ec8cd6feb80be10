/*
 * Owns the binding to cling's Android UPnP service and the control point that DlnaControlManager
 * uses for every action. bindUpnpService binds the service with this singleton as the
 * ServiceConnection. onServiceConnected then publishes a local MediaServer device, records it in
 * the device list, attaches the registry handler and starts a search. Discovered devices are kept
 * in the registry handler, and addDevicesListener gives a listener an immediate snapshot of them
 * as well as later changes.
 */
package com.galvivo.cast;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galvivo.cast.bean.AudioInfo;
import com.galvivo.cast.bean.DeviceInfo;
import com.galvivo.cast.dms.MediaServer;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.android.FixedAndroidLogHandler;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.seamless.util.logging.LoggingUtil;

public class DlnaManager implements ServiceConnection {
    /**
     * DeviceInfo wrappers added through addDevice; within this class only the local media server
     * is added.
     */
    private List<DeviceInfo> devices = null;
    private boolean connected = false;
    private List<AudioInfo> audioList = null;
    private MediaServer mediaServer;

    private ControlPoint controlPoint = null;
    private AndroidUpnpService upnpService;

    private DevicesRegistryHandler registryHandler;

    protected DlnaManager() {
        devices = new ArrayList<>();
        audioList = new ArrayList<>();
        registryHandler = new DevicesRegistryHandler();
        // Fix the logging integration between java.util.logging and Android internal logging
        LoggingUtil.resetRootHandler(new FixedAndroidLogHandler());
    }

    private static DlnaManager instance = null;

    public static DlnaManager getInstance() {
        if (instance == null) {
            synchronized (DlnaManager.class) {
                if (instance == null) {
                    instance = new DlnaManager();
                }
            }
        }
        return instance;
    }

    public void bindUpnpService() {
        // connected becomes true only in onServiceConnected and false again on disconnect or setup
        // failure, which lets a later call bind again.
        if (!isConnected()) {
            GlobalApp.getContext().bindService(
                    new Intent(GlobalApp.getContext(), AndroidUpnpServiceImpl.class),
                    DlnaManager.getInstance(),
                    Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 服务连接
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        DLog.d("onServiceConnected");
        setConnected(true);

        setUpnpService((AndroidUpnpService) service);

        try {
            // The media server is built once and reused on later connections.
            if (mediaServer == null) {
                mediaServer = new MediaServer(GlobalApp.getContext());
            }

            // Add device
            upnpService.getRegistry().addDevice(mediaServer.getDevice());
            addDevice(mediaServer.getDevice());

            upnpService.getRegistry().addListener(registryHandler);

            // getControlPoint returns null until this assignment runs, and castToDevice checks for
            // that null before casting.
            controlPoint = upnpService.getControlPoint();
            controlPoint.search();

        } catch (Exception e) {
            // A setup failure unbinds and clears the service, leaving connected false so that
            // bindUpnpService will bind again.
            e.printStackTrace();
            GlobalApp.getContext().unbindService(this);
            upnpService = null;
            setConnected(false);
        }
    }

    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    public void setUpnpService(AndroidUpnpService upnpService) {
        this.upnpService = upnpService;
    }


    //断开
    @Override
    public void onServiceDisconnected(ComponentName name) {
        upnpService = null;
        setConnected(false);
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean ex) {
        connected = ex;
    }

    /**************** 设备列表 *******************/
    public void addDevice(Device device) {
        DeviceInfo info = new DeviceInfo();
        info.setName(getDeviceName(device));
        info.setDevice(device);
        devices.add(info);
    }

    /**
     * Prefers the friendly name and falls back to the display string when the details or the name
     * are missing.
     */
    public String getDeviceName(Device device) {
        if (device.getDetails() == null || device.getDetails().getFriendlyName() == null) {
            return device.getDisplayString();
        }
        return device.getDetails().getFriendlyName();
    }

    /**
     * Replaces any previous listener, then calls it once straight away with a copy of the known
     * devices. The copy is taken under the list's own lock, and the callback runs after that lock
     * is released.
     */
    public void addDevicesListener(DevicesRegistryHandler.OnDevicesChangeListener listener) {
        registryHandler.setOnDevicesChangeListener(listener);
        List<Device> snapshot;
        synchronized (registryHandler.devices) {
            snapshot = new ArrayList<Device>(registryHandler.devices);
        }
        listener.onDevicesChanged(snapshot);
    }

    public void removeDevicesListener() {
        registryHandler.setOnDevicesChangeListener(null);
    }
}
