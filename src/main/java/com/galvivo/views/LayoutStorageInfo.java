/*
 * Shows device storage use as a progress bar plus a line of text. It is filled once when the views
 * are set up and again each time refreshStorageInfo is called.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.views.widgets.ProgressView;

public class LayoutStorageInfo extends BaseLayout
{
    private ProgressView progressView;
    private TextView infoText;

    public LayoutStorageInfo(Context context)
    {
        super(context);
    }

    public LayoutStorageInfo(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LayoutStorageInfo(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View container)
    {
        progressView = (ProgressView) findViewById(R.id.progress_storage);
        infoText = (TextView) findViewById(R.id.tv_storage_info);
        refreshStorageInfo();
    }

    public void refreshStorageInfo()
    {
        try
        {
            final long availableSize = FileUtils.getAvailableSize();
            final long maxSize = FileUtils.getTotalSize();
            final long usedSize = (maxSize - availableSize);
            // This is the used fraction: 62 of 64 units used gives about 0.97. A zero total gives
            // NaN or infinity instead of throwing.
            float per = (float) usedSize / (float) maxSize;
            String info = String.format(getString(R.string.storage_info_format), FileUtils.formatSize(usedSize), FileUtils.formatSize(maxSize));
            // Above 95% the bar takes the warning color, and the text switches to the almost-full
            // message and turns white.
            if (per > 0.95)
            {
                progressView.setProgressColor(getColor(R.color.storage_warning));
                info = getString(R.string.storage_almost_full);
                infoText.setTextColor(0xFFFFFFFF);
            }
            else
            {
                infoText.setTextColor(0xFF45485B);
            }
            progressView.setProgress(per);
            infoText.setText(info);
        }
        catch (Throwable e)
        {
            // Any failure in the size queries or resource lookups is printed, and the views keep
            // their previous state.
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.layout_storage_info;
    }
}
