/*
 * Text view subclass for showing subtitles, built through its three-argument constructor; it holds
 * a private list of Line values that starts empty and detaches exactly as its base class does.
 */
package com.galvivo.player.subtitle

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 字幕显示 View
*/
class SubtitleDisplayView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var lines: List<Line> = ArrayList()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
