/*
 * Shows the log list in a floating system overlay window and feeds it by registering as a DLog
 * proxy. show checks overlay permission, adds the view to the WindowManager at full width and the
 * remembered height, and registers the proxy; dismiss removes the window and unregisters it. Each
 * of the five level methods wraps tag and text in a Message whose what is the level and sends it
 * through a WorkHandler created with this view; handleWork turns such a Message into a DataBean
 * for LoggerMainView. The window switches between an expanded panel and a small draggable icon,
 * and lastX, lastY and expandedHeight remember position and size between the two.
 */
package com.galvivo.engineer;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.base.R;
import com.galvivo.utils.FloatPermissionAdapter;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.OnClickFilteListener;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.debug.DLogProxyInterface;
import com.galvivo.utils.utils.ScreenUtils;

public class LoggerView extends BaseLayout implements View.OnClickListener, WorkHandler.IWorkHandler, DLogProxyInterface {
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    ViewHolder viewHolder;
    private WorkHandler handler;
    private static LoggerView instance;
    /**
     * Height of the expanded window in pixels; it starts at dp * 280 and resize drags update it,
     * so a later expand or show reuses the last size.
     */
    int expandedHeight;

    /**
     * Returns null whenever the logger is off in EngineerConfig, so callers must check the result.
     * Otherwise it creates one instance on the application context the first time and reuses it.
     * The close button turns the setting off, so after that no instance is handed out until the
     * setting is on again.
     */
    public static LoggerView getInstance() {
        if (!EngineerConfig.getInstance().loggerEnabled) {
            return null;
        }
        if (instance == null) {
            instance = new LoggerView(GlobalApp.getContext());
        }
        return instance;
    }

    public LoggerView(Context context) {
        super(context);
    }

    public LoggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoggerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
        handler = new WorkHandler(this);
        // The first minimize puts the icon dp * 36 in from the screen's right and bottom edges.
        lastX = ScreenUtils.getScreenWidth() - dp * 36;
        lastY = ScreenUtils.getScreenHeight() - dp * 36;
        expandedHeight = dp * 280;
        initLevelViews();
        viewHolder.mainView.setLoggerView(this);
        viewHolder.levelButton.setOnClickListener(this);
        viewHolder.closeButton.setOnClickListener(this);
        viewHolder.selectButton.setOnClickListener(this);
        viewHolder.toggleButton.setOnClickListener(this);
        viewHolder.clearButton.setOnClickListener(this);
        viewHolder.selectButton.setSelected(false);
        viewHolder.itemMenuPanel.setOnClickListener(this);
        // Drags on the icon move the window; taps on it reach gestureDetector inside moveWindow.
        viewHolder.minimizedIcon.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return moveWindow(event);
            }
        });
        viewHolder.resizeHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return resizeWindow(event);
            }
        });
        // Only single taps are acted on: a tap on the minimized icon widens the window to the
        // screen width at expandedHeight, sets y to the screen height and swaps the icon for the
        // panel.
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                layoutParams.x = 0;
                layoutParams.y = ScreenUtils.getScreenHeight();
                layoutParams.height = expandedHeight;
                layoutParams.width = ScreenUtils.getScreenWidth();
                windowManager.updateViewLayout(LoggerView.this, layoutParams);
                viewHolder.expandedPanel.setVisibility(VISIBLE);
                viewHolder.minimizedIcon.setVisibility(GONE);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    private GestureDetector gestureDetector;
    private int lastX;
    private int lastY;

    /**
     * Builds five entries tagged with the level index 0 to 4, matching DataBean.level, so a tap
     * passes the tag straight to setMinLevel and copies the label onto the level button.
     */
    private void initLevelViews() {
        viewHolder.levelMenu.removeAllViews();
        for (int i = 0; i < 5; i++) {
            TextView text = new TextView(getContext());
            String levelString = "";
            if (i == 0) levelString = "Verbose";
            if (i == 1) levelString = "Debug";
            if (i == 2) levelString = "Info";
            if (i == 3) levelString = "Warn";
            if (i == 4) levelString = "Error";
            text.setText(levelString);
            text.setTag(i);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(12);
            text.setPadding(0, dp * 4, 0, dp * 4);
            text.setTextColor(0xff0469FF);
            text.setOnClickListener(new OnClickFilteListener() {
                @Override
                public void onFilteClick(View v) {
                    viewHolder.levelButton.setText(((TextView) v).getText());
                    viewHolder.mainView.setMinLevel((Integer) v.getTag());
                    viewHolder.levelMenu.setVisibility(View.GONE);
                }
            });
            viewHolder.levelMenu.addView(text);
        }
    }

    /**
     * Rebuilds the menu on every call, so the listeners of each item capture this row's holder;
     * each action closes the panel after it runs. Always returns true, which marks the long press
     * as consumed.
     */
    public boolean showItemMenu(LoggerMainView.ItemViewHolder itemViewHolder) {
        viewHolder.itemMenu.removeAllViews();
        //添加复制菜单
        TextView copy = createMenuItem("复制该条");
        copy.setOnClickListener(new OnClickFilteListener() {
            @Override
            public void onFilteClick(View v) {
                itemViewHolder.copyText();
                viewHolder.itemMenuPanel.setVisibility(View.GONE);
            }
        });
        viewHolder.itemMenu.addView(copy);
        //添加格式化菜单
        TextView format = createMenuItem("格式化");
        format.setOnClickListener(new OnClickFilteListener() {
            @Override
            public void onFilteClick(View v) {
                itemViewHolder.format();
                viewHolder.itemMenuPanel.setVisibility(View.GONE);
            }
        });
        viewHolder.itemMenu.addView(format);
        //添加收起菜单
        TextView collapse = createMenuItem("收起该条");
        collapse.setOnClickListener(new OnClickFilteListener() {
            @Override
            public void onFilteClick(View v) {
                itemViewHolder.collapse();
                viewHolder.itemMenuPanel.setVisibility(View.GONE);
            }
        });
        viewHolder.itemMenu.addView(collapse);
        viewHolder.itemMenuPanel.setVisibility(View.VISIBLE);
        return true;
    }

    private TextView createMenuItem(String title) {
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(14);
        text.setPadding(dp * 4, dp * 4, dp * 4, dp * 4);
        text.setTextColor(0xff0469FF);
        return text;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.v) {//点击空白区消失菜单
            viewHolder.itemMenuPanel.setVisibility(View.GONE);
        }

        // Moves the window back to the last icon position, shrinks it to dp * 48 square and flips
        // the toggle's selected state.
        if (v.getId() == R.id.q) {//缩小
            layoutParams.x = lastX;
            layoutParams.y = lastY;
            layoutParams.width = dp * 48;
            layoutParams.height = dp * 48;
            windowManager.updateViewLayout(LoggerView.this, layoutParams);
            viewHolder.toggleButton.setSelected(!viewHolder.toggleButton.isSelected());
            viewHolder.expandedPanel.setVisibility(GONE);
            viewHolder.minimizedIcon.setVisibility(VISIBLE);
        }

        // Also saves loggerEnabled as false, so getInstance returns null from then on until the
        // setting is turned back on.
        if (v.getId() == R.id.o) {//关闭
            dismiss();
            EngineerConfig config = EngineerConfig.getInstance();
            config.loggerEnabled = false;
            config.save();
        }
        if (v.getId() == R.id.n) {
            viewHolder.mainView.clear();
        }
        // While the select button is selected, handleWork drops incoming entries.
        if (v.getId() == R.id.r) {
            viewHolder.selectButton.setSelected(!viewHolder.selectButton.isSelected());
        }
        if (v.getId() == R.id.ak) {//等级筛选
            if (viewHolder.levelMenu.getVisibility() == View.VISIBLE) {
                viewHolder.levelMenu.setVisibility(View.GONE);
            } else {
                viewHolder.levelMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    private int downX;
    private int downY;

    /**
     * Passes every event to gestureDetector first, so a tap still expands. Moves apply as deltas
     * from the previous event, not from the press point: going from raw (100,500) to (110,490)
     * shifts the window by (+10,-10). The new position is copied into lastX and lastY for the next
     * minimize. Returning true keeps the rest of the gesture coming here.
     */
    public boolean moveWindow(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentX = (int) event.getRawX();
                int currentY = (int) event.getRawY();

                int dx = currentX - downX;
                int dy = currentY - downY;

                downX = currentX;
                downY = currentY;

                layoutParams.x += dx;
                layoutParams.y += dy;
                lastX = layoutParams.x;
                lastY = layoutParams.y;
                windowManager.updateViewLayout(LoggerView.this, layoutParams);
                break;
        }
        return true;
    }

    /**
     * Sets the height to the distance from the finger to the bottom of the screen, with a floor of
     * dp * 200. On a screen 2000 pixels high, a finger at y 1400 gives a height of 600. The result
     * goes into expandedHeight for the next expand.
     */
    public boolean resizeWindow(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                downY = (int) event.getRawY();
                layoutParams.y = ScreenUtils.getScreenHeight();
                layoutParams.height = ScreenUtils.getScreenHeight() - downY;
                layoutParams.width = ScreenUtils.getScreenWidth();
                if (layoutParams.height < dp * 200) {
                    layoutParams.height = dp * 200;
                }
                expandedHeight = layoutParams.height;
                windowManager.updateViewLayout(LoggerView.this, layoutParams);
                break;
        }
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.i;
    }

    static class ViewHolder {
        ImageView toggleButton;
        TextView levelButton;
        ImageView closeButton;
        RelativeLayout resizeHandle;
        LoggerMainView mainView;
        ImageView selectButton;
        ImageView clearButton;
        LinearLayout levelMenu;
        LinearLayout itemMenu;
        RelativeLayout itemMenuPanel;
        RelativeLayout expandedPanel;
        ImageView minimizedIcon;

        ViewHolder(View view) {
            toggleButton = view.findViewById(R.id.q);
            levelButton = view.findViewById(R.id.ak);
            closeButton = view.findViewById(R.id.o);
            resizeHandle = view.findViewById(R.id.C);
            mainView = view.findViewById(R.id.D);
            selectButton = view.findViewById(R.id.r);
            clearButton = view.findViewById(R.id.n);
            levelMenu = view.findViewById(R.id.A);
            itemMenu = view.findViewById(R.id.w);
            itemMenuPanel = view.findViewById(R.id.v);
            expandedPanel = view.findViewById(R.id.u);
            minimizedIcon = view.findViewById(R.id.p);
        }
    }

    /**
     * 显示
     */
    public boolean show(Activity activity) {
        // The overlay permission is checked only when an activity is given; with null the window
        // is added without the check.
        if (activity != null && !FloatPermissionAdapter.checkOverlayPermission(activity)) {
            return false;
        }
        // A view that is already attached is already showing, so a second call returns false
        // rather than adding it twice.
        if (getParent() != null) {
            return false;
        }
        dismiss();
        windowManager = (WindowManager) GlobalApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // API 26 and later require TYPE_APPLICATION_OVERLAY for such windows; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable and not touch-modal, so key input and touches outside the window still
        // reach the app below.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Reopens at the last expanded height, full width.
        layoutParams.height = expandedHeight;
        layoutParams.y = ScreenUtils.getScreenHeight();
        windowManager.addView(this, layoutParams);
        // Registered only after the window has been added; dismiss removes the proxy again.
        DLog.addProxy(this);
        return true;
    }

    /**
     * 隐藏
     */
    public static void dismiss() {
        // Works on the static instance, so it does nothing when none exists, when it is not
        // attached, or when windowManager has not been set.
        if (instance != null && instance.getParent() != null) {
            if (instance.windowManager == null) {
                return;
            }
            instance.windowManager.removeViewImmediate(instance);
            DLog.removeProxy(instance);
        }
    }

    @Override
    public void handleWork(Message msg) {
        if (viewHolder.selectButton.isSelected()) {
            return;
        }
        LoggerMainView.DataBean bean = new LoggerMainView.DataBean();
        bean.level = msg.what;
        bean.tag = (String) ((Pair) msg.obj).first;
        bean.text = (String) ((Pair) msg.obj).second;
        viewHolder.mainView.addBean(bean);
    }

    @Override
    public void verbose(String tag, String message, String parm2) {
        Message msg = Message.obtain();
        msg.what = 0;
        Pair valueTag = new Pair(tag, message + "\n" + parm2);
        msg.obj = valueTag;
        handler.sendMessage(msg);
    }

    @Override
    public void debug(String tag, String message, String parm2) {
        Message msg = Message.obtain();
        msg.what = 1;
        Pair valueTag = new Pair(tag, message + "\n" + parm2);
        msg.obj = valueTag;
        handler.sendMessage(msg);
    }

    @Override
    public void info(String tag, String message, String parm2) {
        Message msg = Message.obtain();
        msg.what = 2;
        Pair valueTag = new Pair(tag, message + "\n" + parm2);
        msg.obj = valueTag;
        handler.sendMessage(msg);
    }

    @Override
    public void warn(String tag, String message, String parm2) {
        Message msg = Message.obtain();
        msg.what = 3;
        Pair valueTag = new Pair(tag, message + "\n" + parm2);
        msg.obj = valueTag;
        handler.sendMessage(msg);
    }

    @Override
    public void error(String tag, String message, String parm2) {
        Message msg = Message.obtain();
        msg.what = 4;
        Pair valueTag = new Pair(tag, message + "\n" + parm2);
        msg.obj = valueTag;
        handler.sendMessage(msg);
    }
}
