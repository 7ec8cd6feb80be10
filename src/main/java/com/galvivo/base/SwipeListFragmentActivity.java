/*
 * Base for list fragment activities that close on a swipe-back gesture, with the same lifecycle
 * wiring as the other swipe bases. onCreate creates and configures the BSwipeBackHelper page, and
 * onPostCreate, onDestroy and finish pass lifecycle steps to the helper. It registers itself as
 * both swipe listener and keyboard listener but defines none of those callbacks itself. What
 * happens on a completed swipe or a keyboard change therefore comes from elsewhere in the type
 * hierarchy.
 */
package com.galvivo.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.galvivo.utils.SoftKeyboardStateHelper;
import com.galvivo.utils.swip.BSwipeBackHelper;
import com.galvivo.utils.swip.BSwipeBackPage;
import com.galvivo.utils.swip.BSwipeListener;
import com.galvivo.utils.system.ThemeUtils;

public abstract class SwipeListFragmentActivity extends BaseListFragmentActivity implements SoftKeyboardStateHelper.SoftKeyboardStateListener, BSwipeListener {

	private SoftKeyboardStateHelper softKeyboardHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (shouldApplyTheme()) {
			ThemeUtils.applyTheme(this);
		}
		super.onCreate(savedInstanceState);
		BSwipeBackHelper.onCreate(this);
		BSwipeBackPage page = BSwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true);
		// Installed only when isSwipeInterceptEnabled returns true. canSwipe returns the negation
		// of shouldInterceptTouch, so a subclass blocks the swipe for an event by returning true
		// there.
		if (isSwipeInterceptEnabled()) {
			page.setSwipeCallback(new BSwipeBackPage.ISwipe() {
				@Override
				public boolean canSwipe(MotionEvent event) {
					return !shouldInterceptTouch(event);
				}

				@Override
				public boolean interceptTouch(MotionEvent event) {
					return false;
				}
			});
		}
		page.setScrimColor(isSwipeShadowEnabled() ? 0x99000000 : 0).setSwipeSensitivity(0.5f).addListener(this).setSwipeRelateEnable(false).setSwipeRelateOffset(300);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		if (this.softKeyboardHelper == null) {
			this.softKeyboardHelper = new SoftKeyboardStateHelper(this);
			this.softKeyboardHelper.addListener(this);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		BSwipeBackHelper.onPostCreate(this);
	}

	@Override
	protected void onDestroy() {
		BSwipeBackHelper.onDestroy(this);
		// The helper is null when setContentView(View) was never called, so the listener is
		// removed only if it was added.
		if (this.softKeyboardHelper != null) {
			this.softKeyboardHelper.removeListener(this);
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		BSwipeBackHelper.onDestroy(this);
		super.finish();
	}

	public boolean shouldInterceptTouch(MotionEvent event) {
		return false;
	}

	protected boolean isSwipeShadowEnabled() {
		return false;
	}

	protected boolean shouldApplyTheme() {
		return true;
	}

	public boolean isSwipeInterceptEnabled() {
		return false;
	}

}
