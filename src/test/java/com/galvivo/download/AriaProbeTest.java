package com.galvivo.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadReceiver;
import com.arialyy.aria.core.download.m3u8.M3U8VodOption;
import com.galvivo.stubserver.StubServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AriaProbeTest {
    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        StubServer server = StubServer.start();
        Aria.init(RuntimeEnvironment.getApplication());
        Object owner = new Object();
        DownloadReceiver r = Aria.download(owner);
        r.register();
        String dir = RuntimeEnvironment.getApplication().getFilesDir() + "/dl";
        new java.io.File(dir).mkdirs();
        String url = server.url("/media/101/1.mp4");
        long id = r.load(url).setFilePath(dir + "/a.mp4").resetState().ignoreCheckPermissions().create();
        r.load(id).ignoreCheckPermissions().save();
        r.load(id).ignoreCheckPermissions().resume(true);
        DownloadEntity e = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            e = r.getFirstDownloadEntity(url);
            System.out.println("state=" + (e == null ? null : e.getState() + " " + e.getPercent() + " " + e.getFilePath()));
            if (e != null && e.isComplete()) break;
            Thread.sleep(100);
        }
        assertTrue(e.isComplete());
        String m3 = server.url("/media/101/1/index.m3u8");
        M3U8VodOption o = new M3U8VodOption(); o.merge(true); o.setUseDefConvert(true);
        new java.io.File(dir + "/m").mkdirs();
        id = r.load(m3).m3u8VodOption(o).setFilePath(dir + "/m/x.ts").ignoreCheckPermissions().create();
        r.load(id).m3u8VodOption(o).ignoreCheckPermissions().resume(true);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            e = r.getFirstDownloadEntity(m3);
            System.out.println("m3u8 state=" + (e == null ? null : e.getState() + " " + e.getPercent() + " " + e.getFilePath() + " " + new java.io.File(e.getFilePath()).length()));
            if (e != null && e.isComplete()) break;
            Thread.sleep(100);
        }
        assertTrue(e.isComplete());
        server.shutdown();
    }
}
