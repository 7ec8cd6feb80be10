/*
 * Passes each message to an IWorkHandler held through a weak reference, so pending messages don't
 * keep the listener alive; once it is collected, messages are dropped.
 */
package com.galvivo.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WorkHandler extends Handler {

	private WeakReference<IWorkHandler> listenerRef;

	public WorkHandler(IWorkHandler listener) {
		listenerRef = new WeakReference<>(listener);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (listenerRef.get() == null) {
			return;
		}
		listenerRef.get().handleWork(msg);
	}

	public static interface IWorkHandler {
		void handleWork(Message msg);
	}
}
