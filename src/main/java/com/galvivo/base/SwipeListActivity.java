/*
 * Base for list activities that close on a swipe-back gesture, wired the same way as the fragment
 * variant. onCreate creates and configures the BSwipeBackHelper page, onPostCreate, onDestroy and
 * finish pass lifecycle steps to the helper, and onScrollToClose finishes without an exit
 * animation. Here swipe-back is always on and the shadow hook defaults to false. Keyboard heights
 * reported while the keyboard is shown are saved through SystemProperty.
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

public abstract class SwipeListActivity extends BaseListActivity implements SoftKeyboardStateHelper.SoftKeyboardStateListener, BSwipeListener {

	private SoftKeyboardStateHelper softKeyboardHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (shouldApplyTheme()) {
			ThemeUtils.applyTheme(this);
		}
		super.onCreate(savedInstanceState);
		BSwipeBackHelper.onCreate(this);
		// Enabled unconditionally; unlike the fragment variant, there is no hook to turn
		// swipe-back off at creation.
		BSwipeBackPage page = BSwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true);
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
		// With the default isSwipeShadowEnabled of false, the scrim color is 0. Registering this
		// activity as a listener routes close events to onScrollToClose.
		page.setScrimColor(isSwipeShadowEnabled() ? 0x99000000 : 0).setSwipeSensitivity(0.5f).addListener(this).setSwipeRelateEnable(false).setSwipeRelateOffset(300);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// Only the first call creates the helper, so the listener is registered once no matter how
		// often the content is replaced.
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
		if (!SwipeListActivity.this.isFinishing()) {
			SwipeListActivity.this.finish();
			SwipeListActivity.this.overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onScroll(float fractionAnchor, int fractionScreen) {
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
