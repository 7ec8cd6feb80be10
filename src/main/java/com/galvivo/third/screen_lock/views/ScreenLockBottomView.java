/*
 * Drives the lock screen's bottom bar, which has a left icon that starts a phone action and a
 * right icon that starts a camera action. A touch down on an icon records which action was picked
 * in pressedTarget, and the click that follows posts ScreenLockEvent(5) on the default EventBus.
 * Later, onActivityFinished runs the recorded action and resets it, and in between updateAlpha
 * fades the icons that were not picked. The three calls therefore depend on that order: touch
 * down, then progress updates, then onActivityFinished.
 */
package com.galvivo.third.screen_lock.views;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.IScreenLockFragment;
import com.galvivo.third.screen_lock.ScreenLockEvent;
import com.galvivo.utils.debug.DLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScreenLockBottomView extends ScreenLockBaseLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Values for pressedTarget: ACTION_NORMAL means nothing was picked, and the other two choose
     * which branch onActivityFinished and updateAlpha take.
     */
    private static final int ACTION_NORMAL = 0;
    private static final int ACTION_PHONE = 1;
    private static final int ACTION_CAMERA = 2;
    /**
     * Set only on a touch down and cleared by onActivityFinished, so it holds the last icon
     * pressed until the action is run.
     */
    private int pressedTarget = 0;
    private ViewHolder viewHolder;
    /**
     * Needed by startCameraIntent, which returns without launching anything while this is still
     * null.
     */
    private IScreenLockFragment lockFragment;

    public ScreenLockBottomView(Context context) {
        super(context);
    }

    public ScreenLockBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onContentInflated(View content) {
        viewHolder = new ViewHolder(content);
        // Asks ancestor layouts not to take over the touch stream, so presses on the icons reach
        // this view's listeners.
        requestDisallowInterceptTouchEvent(true);
        viewHolder.leftIcon.setOnTouchListener(this);
        viewHolder.rightIcon.setOnTouchListener(this);
        viewHolder.leftIcon.setOnClickListener(this);
        viewHolder.rightIcon.setOnClickListener(this);
        // The bar itself also gets this listener, so a down that reaches the bar outside the icons
        // resets the choice to ACTION_NORMAL.
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // R.id.j is the id leftIcon is found by, and R.id.m is rightIcon's.
            if (v.getId() == R.id.j) {
                pressedTarget = ACTION_PHONE;
                DLog.debug("ScreenLock", "onTouch=ACTION_PHONE");
            } else if (v.getId() == R.id.m) {
                pressedTarget = ACTION_CAMERA;
                DLog.debug("ScreenLock", "onTouch=ACTION_CAMERA");

            } else {
                pressedTarget = ACTION_NORMAL;
            }
        }
        // Returning false leaves the event unconsumed, so the icon's click handling still runs
        // after the choice is recorded.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Both icons post the same ScreenLockEvent(5), so the two clicks differ only in the log
        // line, and pressedTarget is what tells their actions apart.
        if (v.getId() == R.id.j) {
            EventBus.getDefault().post(new ScreenLockEvent(5));
            DLog.debug("ScreenLock", "onClick=iv_left");
        }
        if (v.getId() == R.id.m) {
            EventBus.getDefault().post(new ScreenLockEvent(5));
            DLog.debug("ScreenLock", "onClick=iv_right");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.d;
    }

    // Runs the action picked by the last touch down (camera or phone).
    public void onActivityFinished() {
        if (pressedTarget == ACTION_CAMERA) {
            DLog.debug("ScreenLock", "onActivityFinished=ACTION_CAMERA ");
            try {
                launchCameraApp(getContext());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (pressedTarget == ACTION_PHONE) {
            DLog.debug("ScreenLock", "onActivityFinished=ACTION_PHONE");
            try {
                Intent it = new Intent(Intent.ACTION_CALL_BUTTON);
                getContext().startActivity(it);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The reset makes a second call do nothing until the next touch down picks an action
        // again.
        pressedTarget = ACTION_NORMAL;
    }

    /**
     * Asks the package manager which activity would handle an image-capture intent and returns its
     * package, or null when no handler resolves.
     */
    private String getCameraPackageName() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        ResolveInfo resolveInfo = getContext().getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo == null)
            return null;

        return resolveInfo.activityInfo.packageName;
    }

    /**
     * First tries to open the camera package's launcher activity directly, then falls back to a
     * plain image-capture intent. The fallback is used when the package cannot be looked up or
     * when it has no launcher activity.
     */
    private void launchCameraApp(Context context) {
        String cPackageName = getCameraPackageName();
        PackageInfo packageInfo = null;
        try {
            // Any exception here, including a lookup with no package name, leaves packageInfo
            // null, which sends control to the fallback below.
            packageInfo = context.getPackageManager().getPackageInfo(cPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            startCameraIntent();
            return;
        }
        Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
        launcherIntent.addCategory("android.intent.category.LAUNCHER");
        launcherIntent.setPackage(packageInfo.packageName);
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(launcherIntent, 0);
        if ((activities == null) || (activities.isEmpty())) {
            startCameraIntent();
            return;
        }
        // Only the first launcher activity that matches is started, even when the package lists
        // several.
        ResolveInfo resolveInfo = activities.iterator().next();
        if (resolveInfo != null) {
            String packageName = resolveInfo.activityInfo.packageName;
            String className = resolveInfo.activityInfo.name;
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            // NEW_TASK is needed when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);
            context.startActivity(intent);
        }
    }

    /**
     * Fallback launch, skipped when no lock fragment has been set; a failure to start the activity
     * is caught and only logged.
     */
    private void startCameraIntent() {
        if (lockFragment == null) {
            return;
        }
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            getContext().startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fades by the cube of the remaining progress, so icons fade quickly at first. For example,
     * progress 0.5 gives alpha 0.125, progress 0 gives 1 and progress 1 gives 0.
     */
    public void updateAlpha(float progress) {
        float alpha = (float) Math.pow(1 - progress, 3);
        // When an action was picked, the other three icons fade and the picked icon is tinted
        // white; the bar's own alpha is left as it is.
        if (pressedTarget == ACTION_CAMERA) {
            viewHolder.extraIcon.setAlpha(alpha);
            viewHolder.middleIcon.setAlpha(alpha);
            viewHolder.leftIcon.setAlpha(alpha);
            viewHolder.rightIcon.setColorFilter(Color.WHITE);
        } else if (pressedTarget == ACTION_PHONE) {
            viewHolder.extraIcon.setAlpha(alpha);
            viewHolder.middleIcon.setAlpha(alpha);
            viewHolder.rightIcon.setAlpha(alpha);
            viewHolder.leftIcon.setColorFilter(Color.WHITE);
        } else {
            // With no action picked, the whole bar fades instead and every icon is set back to
            // full opacity.
            setAlpha(alpha);
            viewHolder.extraIcon.setAlpha(1f);
            viewHolder.middleIcon.setAlpha(1f);
            viewHolder.leftIcon.setAlpha(1f);
            viewHolder.rightIcon.setAlpha(1f);
        }
        // The white tint is removed near both ends of the range (at or below 0.01 and at or above
        // 0.99), so it only shows partway through the transition.
        if (progress <= 0.01 || progress >= 0.99) {
            viewHolder.leftIcon.clearColorFilter();
            viewHolder.rightIcon.clearColorFilter();
        }
    }

    public void setLockFragment(IScreenLockFragment lockFragment) {
        this.lockFragment = lockFragment;
    }

    /**
     * Looks up the four icons once when the content is inflated, so the touch, click and fade code
     * can reach them without searching again.
     */
    static class ViewHolder {
        ImageView middleIcon;
        ImageView leftIcon;
        ImageView extraIcon;
        ImageView rightIcon;

        ViewHolder(View content) {
            middleIcon = (ImageView) content.findViewById(R.id.i);
            leftIcon = (ImageView) content.findViewById(R.id.j);
            extraIcon = (ImageView) content.findViewById(R.id.k);
            rightIcon = (ImageView) content.findViewById(R.id.m);
        }
    }
}
