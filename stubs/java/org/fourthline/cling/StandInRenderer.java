// Stand-in for a DLNA media renderer on the network (a TV; not part of Cling): answers AVTransport and RenderingControl actions and keeps its state.
package org.fourthline.cling;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.UDN;

public class StandInRenderer {
    public static final String NO_MEDIA_PRESENT = "NO_MEDIA_PRESENT";
    public static final String STOPPED = "STOPPED";
    public static final String PLAYING = "PLAYING";
    public static final String PAUSED_PLAYBACK = "PAUSED_PLAYBACK";

    private static final StandInRenderer INSTANCE = new StandInRenderer();

    private final RemoteDevice device = new RemoteDevice(
            new DeviceIdentity(new UDN("5f9ec1b3-ed3c-4a4b-8a4e-4b6a2c1d0e7f")),
            new UDADeviceType("MediaRenderer"), new DeviceDetails("Living Room TV"),
            new Service(new UDAServiceType("AVTransport")), new Service(new UDAServiceType("RenderingControl")));

    private String transportState = NO_MEDIA_PRESENT;
    private String uri;
    private String metadata;
    /**
     * Unlike a real renderer, the position does not advance while PLAYING; it changes only on
     * SetAVTransportURI, Stop and Seek.
     */
    private long relTime;
    private long volume = 50;
    private boolean mute;

    public static StandInRenderer get() {
        return INSTANCE;
    }

    public RemoteDevice getDevice() {
        return device;
    }

    public synchronized String getTransportState() {
        return transportState;
    }

    public synchronized String getUri() {
        return uri;
    }

    public synchronized String getMetadata() {
        return metadata;
    }

    /**
     * Position in seconds, as the last Seek or Stop left it.
     */
    public synchronized long getRelTime() {
        return relTime;
    }

    public synchronized long getVolume() {
        return volume;
    }

    public synchronized boolean isMute() {
        return mute;
    }

    /**
     * Runs one action; null when it succeeded, else the error the renderer answers.
     */
    public synchronized UpnpResponse invoke(ActionInvocation invocation) {
        Service service = invocation.getService();
        if (service == null || service.getDevice() != device) {
            return new UpnpResponse(404, "No such service on the renderer");
        }
        String action = service.getServiceType().getType() + "#" + invocation.getActionName();
        switch (action) {
            case "AVTransport#SetAVTransportURI":
                String newUri = invocation.getInput("CurrentURI");
                if (newUri == null || newUri.isEmpty()) {
                    return error(402, "Invalid Args");
                }
                uri = newUri;
                metadata = invocation.getInput("CurrentURIMetaData");
                relTime = 0;
                // A playing transport goes on playing the new media.
                if (!PLAYING.equals(transportState)) {
                    transportState = STOPPED;
                }
                return null;
            case "AVTransport#Play":
                if (uri == null) {
                    return error(701, "Transition not available");
                }
                transportState = PLAYING;
                return null;
            case "AVTransport#Pause":
                if (!PLAYING.equals(transportState)) {
                    return error(701, "Transition not available");
                }
                transportState = PAUSED_PLAYBACK;
                return null;
            case "AVTransport#Stop":
                if (uri == null) {
                    return error(701, "Transition not available");
                }
                transportState = STOPPED;
                relTime = 0;
                return null;
            case "AVTransport#Seek":
                if (uri == null) {
                    return error(701, "Transition not available");
                }
                if (!"REL_TIME".equals(invocation.getInput("Unit"))) {
                    return error(710, "Seek mode not supported");
                }
                // Only whole H:MM:SS targets parse here; the AVTransport REL_TIME format also
                // allows a fraction of a second, which gives error 711 in this stub.
                String[] parts = String.valueOf(invocation.getInput("Target")).split(":");
                try {
                    relTime = Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
                } catch (RuntimeException e) {
                    return error(711, "Illegal seek target");
                }
                return null;
            case "RenderingControl#SetVolume":
                long desired = Long.parseLong(invocation.getInput("DesiredVolume"));
                if (desired < 0 || desired > 100) {
                    return error(402, "Invalid Args");
                }
                volume = desired;
                return null;
            case "RenderingControl#SetMute":
                mute = Boolean.parseBoolean(invocation.getInput("DesiredMute"));
                return null;
            default:
                return error(401, "Invalid Action");
        }
    }

    private static UpnpResponse error(int upnpErrorCode, String description) {
        // A real renderer sends UPnP control errors as HTTP 500 with the code in a SOAP fault;
        // here the code is only appended to the description text.
        return new UpnpResponse(500, description + " (" + upnpErrorCode + ")");
    }
}
