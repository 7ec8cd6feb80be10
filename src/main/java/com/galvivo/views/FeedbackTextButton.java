/*
 * Text button that opens the feedback screen, prefilling its source with the drama name and id
 * given to setVideoInfo. Before setVideoInfo is called, the text carries a null name and id 0.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.galvivo.module.personal.FragmentFeedbackHost;

/**
 * "Feedback" button of a drama: opens the feedback screen with the drama as its source.
 */
public class FeedbackTextButton extends AppCompatTextView implements View.OnClickListener {

    private int videoId;
    private String videoName;

    public FeedbackTextButton(Context context) {
        this(context, null);
    }

    public FeedbackTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setVideoInfo(int id, String name) {
        this.videoId = id;
        this.videoName = name;
    }

    @Override
    public void onClick(View v) {
        // For name X and id 42 the source reads 影片：X(42).
        FragmentFeedbackHost.start(getContext(), "影片：" + videoName + "(" + videoId + ")");
    }
}
