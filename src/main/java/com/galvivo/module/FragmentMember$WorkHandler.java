package com.galvivo.module;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the fragment weakly so queued messages do not keep it alive. Messages are dropped once the
 * fragment is collected.
 */
public class FragmentMember$WorkHandler extends Handler {

    public WeakReference<FragmentMember> memberRef;

    public FragmentMember$WorkHandler(FragmentMember member) {
        memberRef = new WeakReference<>(member);
    }

    @Override
    public void handleMessage(Message msg) {
        if (memberRef != null && memberRef.get() != null)
            memberRef.get().handleWork(msg);
    }
}
