/*
 * Watches layout passes of an activity's content view to tell when the soft keyboard opens or
 * closes. It measures the window's visible frame against the screen's long side in portrait, or
 * short side in landscape, and treats a loss of more than a quarter as an open keyboard. Adding
 * the first listener attaches the helper to the view tree observer, and removing the last one
 * detaches it. Each open or close is announced once, and bottom padding follows the keyboard when
 * adjustPaddingEnabled is set.
 */
package com.galvivo.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.galvivo.utils.system.CommonTools;
import com.galvivo.utils.system.SystemProperty;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

	private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
	private final View									contentView;
	/**
	 * Screen size is kept as a long side and a short side, so the orientation at layout time, not
	 * at construction, decides which one counts as the height.
	 */
	private int											maxScreenSize, minScreenSize, systemOffset;
	private int											lastVisibleHeight;
	private boolean										keyboardShown, adjustPaddingEnabled;

	public SoftKeyboardStateHelper(Activity activity) {
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		systemOffset = SystemProperty.getNavigationBarHeight(activity);
		maxScreenSize = Math.max(screenWidth, screenHeight);
		minScreenSize = Math.min(screenWidth, screenHeight);
		// The first child of the content frame is the root of the activity's own layout, and its
		// window frame is what gets measured.
		contentView = ((FrameLayout)activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Override
	public void onGlobalLayout() {
		// lastVisibleHeight starts at 0, so the first layout pass with a non-zero frame always
		// gets past the unchanged-height check.
		int visibleHeight = getVisibleHeight();
		if (contentView == null || visibleHeight == lastVisibleHeight) {
			return;
		}
		int screenSize = CommonTools.isLandscape(contentView.getContext()) ? minScreenSize : maxScreenSize;
		int hiddenHeight = screenSize - visibleHeight;
		// Example in portrait with a long side of 1920: a visible height of 1100 hides 820, which
		// is above 480, so listeners get onKeyboardShown(820). A visible height of 1800 hides only
		// 120 and counts as closed.
		if (hiddenHeight > screenSize / 4) {
			// 键盘高度阶段， 已经是显示状态
			if (!keyboardShown) {
				// keyboardShown makes each open or close announce once, however many layout passes
				// follow it.
				notifyKeyboardShown(hiddenHeight);
				keyboardShown = true;
			}
		} else {
			if (keyboardShown) {
				notifyKeyboardHidden();
				keyboardShown = false;
			}
		}
		if (adjustPaddingEnabled) {
			contentView.setPadding(0, 0, 0, getKeyboardPadding());
		}
		lastVisibleHeight = visibleHeight;
	}

	public int getKeyboardPadding() {
		int screenSize = CommonTools.isLandscape(contentView.getContext()) ? minScreenSize : maxScreenSize;
		// Adds systemOffset to the hidden height, e.g. 1920 - 1100 + 100 = 920 pixels; the visible
		// frame is measured again here rather than reused.
		return screenSize - getVisibleHeight() + systemOffset;
	}

	private int getVisibleHeight() {
		if (contentView != null) {
			Rect r = new Rect();
			contentView.getWindowVisibleDisplayFrame(r);
			return r.bottom - r.top;
		}
		return 0;
	}

	public void addListener(SoftKeyboardStateListener listener) {
		listeners.add(listener);
		// The layout listener is attached only when the first listener arrives.
		if (listeners.size() == 1) {
			// Resetting keyboardShown when the helper attaches means an open keyboard found
			// afterwards is announced as a new transition.
			keyboardShown = false;
			contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		}
	}

	public void removeListener(SoftKeyboardStateListener listener) {
		if (!listeners.contains(listener)) {
			return;
		}
		// List.remove drops only the first occurrence, so a listener added twice must be removed
		// twice before the observer is detached.
		listeners.remove(listener);
		if ((listeners.size() == 0) && (contentView != null)) {
			if (contentView.getViewTreeObserver() != null) {
				// removeOnGlobalLayoutListener exists from API 16; older releases only offer the
				// removeGlobalOnLayoutListener spelling.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		}
	}

	private void notifyKeyboardShown(int height) {
		// Null entries accepted by addListener are skipped during notification.
		for (SoftKeyboardStateListener listener : listeners) {
			if (listener != null) {
				listener.onKeyboardShown(height);
			}
		}
	}

	private void notifyKeyboardHidden() {
		for (SoftKeyboardStateListener listener : listeners) {
			if (listener != null) {
				listener.onKeyboardHidden();
			}
		}
	}

	public static interface SoftKeyboardStateListener {

		// 软件盘己经呈现
		void onKeyboardShown(int keyboardHeight);

		// 软键盘己经隐藏
		void onKeyboardHidden();
	}
}
