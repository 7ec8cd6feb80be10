package com.galvivo.start;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import anet.channel.e.a;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ALog to TLog bridge prints a level only from TLog's current level up (V=0 .. E=4). */
@RunWith(RobolectricTestRunner.class)
public class ALogBridgeTest {

    @Test
    public void printsFromTLogLevelUp() {
        ShadowLog.setLoggable("TLog", Log.WARN);
        a bridge = new a();
        assertFalse(bridge.isPrintLog(2));
        assertTrue(bridge.isPrintLog(3));
        assertTrue(bridge.isPrintLog(4));
        ShadowLog.setLoggable("TLog", Log.VERBOSE);
        assertTrue(bridge.isPrintLog(0));
    }
}
