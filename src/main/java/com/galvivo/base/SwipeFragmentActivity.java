/*
 * Base for fragment activities that close on a swipe-back gesture and record the soft keyboard
 * height. onCreate builds and configures the BSwipeBackHelper page, and onPostCreate, onDestroy
 * and finish pass the matching lifecycle steps to the helper. The page reports back through the
 * BSwipeListener methods, and onScrollToClose finishes the activity. Subclasses adjust behavior
 * through the overridable hooks: isSwipeShadowEnabled (true by default here), shouldApplyTheme,
 * and the pair isSwipeInterceptEnabled and shouldInterceptTouch.
 */
package com.galvivo.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.galvivo.utils.SoftKeyboardStateHelper;
import com.galvivo.utils.swip.BSwipeBackHelper;
import com.galvivo.utils.swip.BSwipeBackPage;
import com.galvivo.utils.swip.BSwipeListener;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.system.ThemeUtils;

public abstract class SwipeFragmentActivity extends BaseFragmentActivity implements SoftKeyboardStateHelper.SoftKeyboardStateListener, BSwipeListener {

	/**
	 * Created on the first setContentView(View) call and unregistered in onDestroy; it stays null
	 * if that overload is never called, which is why onDestroy checks it first.
	 */
	private SoftKeyboardStateHelper softKeyboardHelper;

	/**
	 * The page is checked for null, so this call does nothing when the helper has no page for this
	 * activity.
	 */
	public void setSwipeEnabled(boolean enabled) {
		BSwipeBackPage page = BSwipeBackHelper.getCurrentPage(this);
		if (page != null) {
			page.setSwipeBackEnable(enabled);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (shouldApplyTheme()) {
			ThemeUtils.applyTheme(this);
		}
		super.onCreate(savedInstanceState);
		// Must run before getCurrentPage below, because that result is used without a null check.
		BSwipeBackHelper.onCreate(this);
		BSwipeBackPage page = BSwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(isSwipeBackEnabled());
		// The callback is installed only when isSwipeInterceptEnabled returns true, so overriding
		// shouldInterceptTouch alone has no effect. canSwipe inverts it: a true from
		// shouldInterceptTouch blocks the swipe for that event.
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

	@Override
	public void onEdgeTouch() {

	}

	@Override
	public void onKeyboardHidden() {

	}

	@Override
	public void onKeyboardShown(int keyboardHeight) {
		SystemProperty.saveKeyboardHeight(this, keyboardHeight);
	}

	@Override
	public void onScrollToClose() {
		// The isFinishing check stops a second finish if the page reports a close again. Passing
		// 0, 0 suppresses the exit transition after the gesture has already moved the page away.
		if (!SwipeFragmentActivity.this.isFinishing()) {
			SwipeFragmentActivity.this.finish();
			SwipeFragmentActivity.this.overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onScroll(float fractionAnchor, int fractionScreen) {

	}

	public boolean shouldInterceptTouch(MotionEvent event) {
		return false;
	}

	protected boolean isSwipeShadowEnabled() {
		return true;
	}

	protected boolean shouldApplyTheme() {
		return true;
	}

	public boolean isSwipeInterceptEnabled() {
		return false;
	}

}
