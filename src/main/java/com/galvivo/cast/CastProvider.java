/*
 * Implements the plugin's ICastProvider. It serves local files to renderers through a Jetty server
 * running on a pooled thread, and it forwards pause, play, stop, seek, mute and volume calls to
 * the DlnaControlManager singleton. init stores the device's Wi-Fi address in static fields.
 * setPort starts the server and publishes this instance through getApplication, so getApplication
 * returns null and stopServer cannot work until setPort has run. The casting screen is opened
 * through CastActivity.start.
 */
package com.galvivo.cast;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.galvivo.annotation.NotProguard;
import com.galvivo.cast.Utils.Utils;
import com.galvivo.cast.dms.JettyResourceServer;
import com.galvivo.plugin.provider.ICastCallback;
import com.galvivo.plugin.provider.ICastProvider;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.fourthline.cling.model.meta.Device;

@NotProguard
public class CastProvider implements ICastProvider {

    /**
     * The port the app serves local files to renderers on (GlobalApp's setPort).
     */
    public static final int RESOURCE_PORT = 8192;

    /**
     * Set by setPort, not by the constructor, so it stays null until setPort has run.
     */
    private static CastProvider sBeyondApplication;
    private JettyResourceServer mJettyResourceServer;
    /**
     * A cached pool, so the server runnable gets a thread as soon as setPort submits it.
     */
    private ExecutorService mThreadPool;
    private int port;
    /**
     * These address fields are static and shared by all instances; the last init call decides
     * their values.
     */
    private static InetAddress inetAddress;
    private static String hostAddress;
    private static String hostName;

    public CastProvider() {
        mThreadPool = Executors.newCachedThreadPool();
    }

    /**
     * Records this device's Wi-Fi address (loopback without Wi-Fi), the host Utils.getPlayUrl
     * points renderers at.
     */
    @Override
    public void init(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getIpAddress packs the IPv4 address into an int, lowest byte first; 0 means no address
        // and selects loopback.
        int ip = wifiManager == null || wifiManager.getConnectionInfo() == null ? 0 : wifiManager.getConnectionInfo().getIpAddress();
        try {
            // Bytes are taken lowest first: ip 0x0101A8C0 gives {0xC0, 0xA8, 0x01, 0x01}, which is
            // 192.168.1.1.
            setLocalIpAddress(ip == 0 ? InetAddress.getLoopbackAddress()
                    : InetAddress.getByAddress(new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)}));
            // Only the text form of the address is stored; init never sets hostName.
            setHostAddress(inetAddress.getHostAddress());
        } catch (UnknownHostException e) {
            // On failure, inetAddress and hostAddress keep their previous values.
            e.printStackTrace();
        }
    }

    @Override
    public void setPort(int port) {
        sBeyondApplication = this;
        this.port = port;
        // Each call creates a new server for the given port and runs it on the pool; stopServer
        // stops only the latest one.
        mJettyResourceServer = new JettyResourceServer(port);
        mThreadPool.execute(mJettyResourceServer);
    }

    /**
     * The port of the latest setPort, where Utils.getPlayUrl points local files.
     */
    public int getPort() {
        return port;
    }

    public static void setLocalIpAddress(InetAddress inetAddress) {
        CastProvider.inetAddress = inetAddress;
    }

    public static InetAddress getLocalIpAddress() {
        return inetAddress;
    }

    public static String getHostAddress() {
        return hostAddress;
    }

    public static void setHostAddress(String hostAddress) {
        CastProvider.hostAddress = hostAddress;
    }

    public static String getHostName() {
        return hostName;
    }

    public static void setHostName(String hostName) {
        CastProvider.hostName = hostName;
    }

    /**
     * Returns the instance set by the latest setPort call.
     */
    public synchronized static CastProvider getApplication() {
        return sBeyondApplication;
    }

    /**
     * Requires setPort first, because mJettyResourceServer is null before it.
     */
    public synchronized void stopServer() {
        mJettyResourceServer.stop();
    }

    /**
     * Without a position, CastActivity gets seek -1.
     */
    public void startActivity(Context context, String url, String name) {
        CastActivity.start(context, url, name);
    }

    @Override
    public void startActivity(Context context, String url, String name, long pos) {
        CastActivity.start(context, url, name, pos);
    }

    @Override
    public void pause(ICastCallback callback) {
        // Each control call forwards its callback unchanged to DlnaControlManager, which reports
        // the outcome through it.
        DlnaControlManager.getInstance().pause(callback);
    }

    @Override
    public void play(final String url, final String name, final ICastCallback callback) {
        // stop the current media first, then (whether the stop succeeded or not) load and play the new one
        stop(new ICastCallback() {
            @Override
            public void onComplete() {
                // -1 means no start position, unlike startActivity with pos.
                DlnaControlManager.getInstance().setMedia(Utils.getPlayUrl(url), -1, name, 1);
                play(callback);
            }
        });
    }


    @Override
    public void play(ICastCallback callback) {
        DlnaControlManager.getInstance().play(callback);
    }

    @Override
    public void stop(ICastCallback callback) {
        DlnaControlManager.getInstance().stop(callback);
    }

    @Override
    public void seek(long pos, ICastCallback callback) {
        DlnaControlManager.getInstance().seekTo(pos, callback);
    }

    public void setMute(boolean mute, ICastCallback callback) {
        DlnaControlManager.getInstance().setMute(mute, callback);
    }

    public void setVolume(long volume, ICastCallback callback) {
        DlnaControlManager.getInstance().setVolume(volume, callback);
    }

    @Override
    public String getDeviceInfo() {
        Device device = DlnaControlManager.getInstance().getDevice();
        // Returns a fixed fallback label when no device is selected, and otherwise the renderer's
        // friendly name.
        if (device == null) return "\u672a\u77e5\u8bbe\u5907";
        return device.getDetails().getFriendlyName();
    }
}
