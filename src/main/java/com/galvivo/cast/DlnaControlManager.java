/*
 * Drives one DLNA renderer through the cling control point held by DlnaManager, using the
 * AVTransport and RenderingControl services. setMedia stores the URL, title, start offset and
 * media type. castToDevice then either sends that URI with DIDL metadata and chains into Play, or
 * only sends Play to resume, depending on the shared playState. pause, stop, seekTo, setMute and
 * setVolume act on the device that castToDevice last stored, so castToDevice must have run first.
 * Results reach an ICastCallback through the UI handler, or reach an OnExecuteListener directly
 * from inside the action callbacks.
 */
package com.galvivo.cast;

import android.text.TextUtils;

import com.galvivo.cast.Utils.Utils;
import com.galvivo.plugin.provider.ICastCallback;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.thread.UIHandlerUtils;
import com.galvivo.views.widgets.CommonToast;

import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.avtransport.callback.Pause;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.Seek;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.SeekMode;
import org.fourthline.cling.support.model.item.AudioItem;
import org.fourthline.cling.support.model.item.ImageItem;
import org.fourthline.cling.support.model.item.VideoItem;
import org.fourthline.cling.support.renderingcontrol.callback.SetMute;
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume;
import org.seamless.util.MimeType;

/**
 * Single holder of the cast target and the current media. The static playState drives
 * castToDevice: 0, 3 or 5 sends a new URI, 2 resumes with Play, 1 is set after a successful start,
 * and 5 after any failed action.
 */
public class DlnaControlManager {

    /**
     * Service types looked up on the chosen device: AVTransport carries the URI, play, pause, stop
     * and seek actions, and RenderingControl carries mute and volume.
     */
    public static final ServiceType avTransportType = new UDAServiceType("AVTransport");
    public static final ServiceType renderingControlType = new UDAServiceType("RenderingControl");
    /**
     * Static, so it is shared by every caller. When it holds 1, castToDevice does nothing and
     * calls neither listener method.
     */
    static int playState;

    private String url;
    private String title;
    /**
     * Offset in milliseconds to seek to once a new URI has been set. The default -1, or 0, skips
     * the seek, and seekTo divides the value by 1000.
     */
    long startPosition = -1;
    /**
     * Selects the DIDL item class in buildMetadata: 0 is image, 1 is video and 2 is audio.
     */
    private int mediaType;

    /**
     * Last device passed to castToDevice, or null before that; every other control method
     * dereferences it.
     */
    private Device device;

    private static DlnaControlManager instance;

    /**
     * Lazily creates the instance on the first call, without any locking.
     */
    public static DlnaControlManager getInstance() {
        if (instance == null) {
            instance = new DlnaControlManager();
        }
        return instance;
    }

    /**
     * Casts the stored media using the device field, so an earlier castToDevice must have stored a
     * real device; the listener results are adapted onto the ICastCallback.
     */
    public void play(final ICastCallback callback) {
        castToDevice(device, new OnExecuteListener() {
            @Override
            public void onSuccess() {
                notifySuccess(callback);
            }

            @Override
            public void onError(String error) {
                notifyError(callback, error);
            }
        });
    }

    /**
     * The URL is checked before the device is stored, so an empty URL leaves the stored device
     * unchanged, shows a toast and calls neither listener method.
     */
    public void castToDevice(Device dev, final OnExecuteListener listener) {
        if (TextUtils.isEmpty(url)) {
            CommonToast.showToast("播放链接为空哦，不能播放");
            return;
        }

        // Stored before branching, so the recursive call made from the SetAVTransportURI success,
        // and any later pause, stop or seek, act on this device.
        device = dev;
        // State 2 means the renderer already holds the URI, after a SetAVTransportURI success or a
        // pause, so only Play is needed.
        if (playState == 2) {
            Service avTransport = device.findService(avTransportType);

            // A device without AVTransport, or a service with no control point yet, ends here with
            // an error to the listener and no change to playState.
            if (Utils.isNull(avTransport)
                    || Utils.isNull(DlnaManager.getInstance().getControlPoint())) {
                listener.onError("该设备无法投屏");
                return;
            }

            Play play = new Play(avTransport) {
                @Override
                public void success(ActionInvocation invocation) {
                    super.success(invocation);
                    // Only this success sets 1, so a full cast runs: URI accepted, state 2, Play
                    // accepted, state 1, then listener.onSuccess.
                    playState = 1;
                    listener.onSuccess();
                }

                @Override
                public void failure(ActionInvocation inv, UpnpResponse operation, String defaultMsg) {
                    // 5 makes the next castToDevice resend the whole URI instead of retrying Play.
                    playState = 5;
                    listener.onError("投屏失败");
                }
            };
            DlnaManager.getInstance().getControlPoint().execute(play);
        }
        else if (playState == 0 || playState == 3 || playState == 5) {
            // Fresh media, stopped or failed (0, 3 or 5): send the URI with DIDL metadata. Here the id is the
            // literal "id", and the field title is used as the item title.
            String id = "id";
            String title = "0";
            // A mediaType outside 0 to 2 makes buildMetadata return null, and that null is then
            // sent as the metadata.
            String metadata = buildMetadata(url, id, this.title, title, mediaType);
            // 获取设备的AVTransport服务
            Service avTransport = device.findService(avTransportType);

            if (Utils.isNull(avTransport)
                    || Utils.isNull(DlnaManager.getInstance().getControlPoint())) {
                listener.onError("该设备无法投屏");
                return;
            }

            // An exception thrown while creating or executing the action is only printed, so the
            // listener gets no call in that case.
            try {
                DlnaManager.getInstance().getControlPoint().execute(new SetAVTransportURI(avTransport, url, metadata) {
                    @Override
                    public void success(ActionInvocation invocation) {
                        super.success(invocation);
                        // The renderer holds the new media stopped: the Play of state 2 starts it
                        // and reports to the listener.
                        playState = 2;
                        castToDevice(device, listener);

                        // A positive offset queues a seek on the shared thread pool 1000 ms after
                        // the Play above was sent. It passes a null callback, so its result is not
                        // reported; for example, 95500 seeks to 95 seconds.
                        if (startPosition > 0) {
                            ThreadPools.getInstance().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    seekTo(startPosition, null);
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public void failure(ActionInvocation inv, UpnpResponse operation, String defaultMsg) {
                        DLog.d("play error:" + defaultMsg);
                        // The URI step is not retried; state 5 makes the next castToDevice start
                        // again from the URI.
                        playState = 5;
                        listener.onError("投屏失败");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works on the device stored by castToDevice. Success sets 2, so the next castToDevice resumes
     * with Play instead of resending the URI; failure sets 5, which forces a fresh URI.
     */
    public void pause(final ICastCallback callback) {
        Service avTransport = device.findService(avTransportType);

        DlnaManager.getInstance().getControlPoint().execute(new Pause(avTransport) {
            @Override
            public void success(ActionInvocation invocation) {
                playState = 2;
                notifySuccess(callback);
            }

            @Override
            public void failure(ActionInvocation inv, UpnpResponse operation, String defaultMsg) {
                notifyError(callback, defaultMsg);
                playState = 5;
            }
        });
    }

    /**
     * Success sets 3, so the next castToDevice sends the URI again from the start, and seeks again
     * if startPosition is still positive.
     */
    public void stop(final ICastCallback callback) {
        Service avTransport = device.findService(avTransportType);

        DlnaManager.getInstance().getControlPoint().execute(new Stop(avTransport) {
            @Override
            public void success(ActionInvocation invocation) {
                playState = 3;
                notifySuccess(callback);
            }

            @Override
            public void failure(ActionInvocation inv, UpnpResponse operation, String defaultMsg) {
                playState = 5;
                notifyError(callback, defaultMsg);
            }
        });
    }

    /**
     * position is in milliseconds and the integer division drops the remainder: 95999 becomes 95
     * seconds, converted to a time string and sent as a REL_TIME seek. playState is left unchanged
     * either way.
     */
    public void seekTo(long position, final ICastCallback callback) {
        Service avTransport = device.findService(avTransportType);

        String time = ModelUtil.toTimeString(position / 1000);
        DlnaManager.getInstance().getControlPoint().execute(new Seek(avTransport, SeekMode.REL_TIME, time) {
            @Override
            public void success(ActionInvocation invocation) {
                notifySuccess(callback);
            }

            @Override
            public void failure(ActionInvocation inv, UpnpResponse operation, String errorMsg) {
                notifyError(callback, errorMsg);
            }
        });

    }

    /**
     * Uses RenderingControl on the stored device; neither this nor setVolume changes playState.
     */
    public void setMute(boolean mute, final ICastCallback callback) {
        Service renderingControl = device.findService(renderingControlType);

        DlnaManager.getInstance().getControlPoint().execute(new SetMute(renderingControl, mute) {
            @Override
            public void success(ActionInvocation invocation) {
                notifySuccess(callback);
            }

            @Override
            public void failure(ActionInvocation inv, UpnpResponse operation, String defaultMsg) {
                notifyError(callback, defaultMsg);
            }
        });
    }

    /**
     * volume is passed unchanged to SetVolume, with no range check in this class.
     */
    public void setVolume(long volume, final ICastCallback callback) {
        Service renderingControl = device.findService(renderingControlType);

        DlnaManager.getInstance().getControlPoint().execute(new SetVolume(renderingControl, volume) {
            @Override
            public void success(ActionInvocation invocation) {
                notifySuccess(callback);
            }

            @Override
            public void failure(ActionInvocation inv, UpnpResponse operation, String defaultMsg) {
                notifyError(callback, defaultMsg);
            }
        });
    }

    /**
     * Posts only onComplete to the UI thread; the error text is not handed to the callback.
     */
    private void notifyError(final ICastCallback callback, final String error) {
        if (callback == null)
            return;
        UIHandlerUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete();
            }
        });
    }

    /**
     * Skips a null callback; otherwise posts onSuccess and onComplete to the UI thread.
     */
    final void notifySuccess(final ICastCallback callback) {
        if (callback == null)
            return;
        UIHandlerUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
                callback.onComplete();
            }
        });
    }

    /**
     * 资源播放地址，视频标题
     */
    public void setMedia(String url, long currentPosition, String name, int type) {
        // Setting 3 makes the next castToDevice send this new URI even when the previous media was
        // playing (1) or paused (2).
        playState = 3;
        this.url = url;
        this.startPosition = currentPosition;
        this.title = name == null ? "未知视频" : name;
        this.mediaType = type;
        DLog.d("url=" + this.url + " name=" + name);
    }

    private String buildMetadata(String playUrl, String id, String title, String creator, int mediaType) {
        // The resource is described only by its URL, with a wildcard MIME type and size 0.
        Res res = new Res(new MimeType("*", "*"), 0L, playUrl);
        String metadata = null;
        // Each case builds its item with parent id "0" and the literal creator "unknow"; a type
        // other than 0, 1 or 2 matches no case and leaves the metadata null.
        switch (mediaType) {
            case 0:
                ImageItem imageItem = new ImageItem(id, "0", title, "unknow", res);
                metadata = DlnaMetadata.build(imageItem);
                break;

            case 1:
                VideoItem videoItem = new VideoItem(id, "0", title, "unknow", res);
                metadata = DlnaMetadata.build(videoItem);
                break;

            case 2:
                AudioItem audioItem = new AudioItem(id, "0", title, "unknow", res);
                metadata = DlnaMetadata.build(audioItem);
                break;
        }

        DLog.d("metadata: " + metadata);
        return metadata;
    }

    /**
     * Returns the device from the last castToDevice, or null before any call.
     */
    public Device getDevice() {
        return device;
    }

    /**
     * Implemented by callers of castToDevice. Its methods run inside the cling action callbacks,
     * because this class does not post them to the UI thread.
     */
    public interface OnExecuteListener {
        void onSuccess();

        void onError(String error);
    }
}
