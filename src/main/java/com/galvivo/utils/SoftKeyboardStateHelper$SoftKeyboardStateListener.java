package com.galvivo.utils;

/**
 * keyboardHeight is in pixels: screen side minus visible frame height.
 */
public interface SoftKeyboardStateHelper$SoftKeyboardStateListener {

		// 软件盘己经呈现
		void onKeyboardShown(int keyboardHeight);

		// 软键盘己经隐藏
		void onKeyboardHidden();
	}
