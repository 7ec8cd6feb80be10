/*
 * A text button that starts a one-second countdown when tapped and stays disabled until the
 * countdown ends. A Timer ticks on a background thread and sends a message to handler, which
 * updates the count and the text on the thread that created the view. Detaching from the window
 * cancels the timer and restores the button.
 */
package com.galvivo.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class LoginSendTextBtn extends TextView
{
    Timer countdownTimer;
    int secondsLeft = 60;
    OnSendListener sendListener;
    /**
     * The first tick fires immediately, so the text reads 59, 58 and so on, and the button is
     * enabled again when the count reaches 0, about 59 seconds after the tap.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            secondsLeft--;
            setEnabled(false);
            setText(secondsLeft + "");
            if (secondsLeft == 0)
            {
                secondsLeft = 60;
                countdownTimer.cancel();
                setText("重新获取");
                setEnabled(true);
            }
        }
    };

    public LoginSendTextBtn(Context context)
    {
        super(context);
        init();
    }

    public LoginSendTextBtn(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public LoginSendTextBtn(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init()
    {
        setEnabled(true);
        setText("获取验证码");
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A listener that returns true keeps the countdown from starting.
                if (sendListener != null && sendListener.shouldInterceptSend())
                    return;
                countdownTimer = new Timer();
                countdownTimer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        handler.sendEmptyMessage(-1);
                    }
                }, 0, 1000);
            }
        });
    }

    public void setSendListener(OnSendListener sendListener)
    {
        this.sendListener = sendListener;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Pending messages are removed as well, so a tick queued before the cancel cannot change
        // the restored state.
        if(countdownTimer != null)
        {
            countdownTimer.cancel();
            countdownTimer = null;
            handler.removeMessages(-1);
            secondsLeft = 60;
            setText("重新获取");
            setEnabled(true);
        }
    }

    public interface OnSendListener
    {
        boolean shouldInterceptSend();
    }
}
