package com.galvivo.utils;

import android.os.Message;

/**
 * Called on the thread of the looper the WorkHandler was built on.
 */
public interface WorkHandler$IWorkHandler {
		void handleWork(Message msg);
	}
