/*
 * Paints badges over a rounded frame after its children are drawn: a VIP label at top right, a
 * "new" label and a tag at top left, a date subtitle at bottom left, and a split rating and a
 * caption at bottom right. bindDrama turns a DramaBean into flags and texts, and each setter
 * invalidates so the next dispatchDraw repaints. All badges share one TextPaint, one fill Paint
 * and one RectF, and each draw method resets the parts it uses. setSimpleStyle suppresses every
 * badge whatever the other flags say.
 */
package com.galvivo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;

import com.galvivo.net.data.DramaBean;
import com.galvivo.views.widgets.RoundFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RoundCoverLayout extends RoundFrameLayout {

    /**
     * Label for the top-right badge; its measured width sets that badge's width.
     */
    private String vipBadgeText = "会员尊享";
    /**
     * Pixels per dp, the exact display density. Every badge size scales by it.
     */
    private float density = 1;

    private TextPaint textPaint;
    private Paint bgPaint;
    private boolean showVip;
    private boolean showNew = true;
    private boolean showRating = true;
    private boolean showSubtitle = true;
    private String rating = "4.5";
    private String subtitle = "";
    /**
     * Set to 2 dp in initPaints; textSizeFor compares it with 6 dp, so with this value badges use
     * 9 dp text.
     */
    private float cornerRadius;
    /**
     * Scratch bounds reused by every draw method, each of which overwrites it before use, so no
     * badge's bounds carry over to the next.
     */
    private RectF badgeRect;
    private boolean locked = false;//是否锁住，如果锁住，则不显示vip等标签
    private boolean showCaption = false; //显示底部标题
    private String caption = "";//底部标题文字

    public RoundCoverLayout(Context context) {
        super(context);
        initPaints();
    }

    public RoundCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RoundCoverLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints(){
        // density must be read first, because cornerRadius below and every badge size are derived
        // from it.
        density = getResources().getDisplayMetrics().density;
        bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#ffFCAA01"));
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#ffffffff"));
        textPaint.setAntiAlias(true);
        cornerRadius = density *2;
        badgeRect = new RectF();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the badges paint on top of them.
        super.dispatchDraw(canvas);
        if (simpleStyle) return;
        if (showVip){
            drawVipBadge(canvas);
        }
        if (showNew){
            drawNewBadge(canvas);
        }
        if (showSubtitle){
            drawSubtitle(canvas);
        }
        if (showRating){
            drawRating(canvas);
        }
        // drawTag runs after drawNewBadge in this order and reads the newBadgeWidth that
        // drawNewBadge stores.
        if (showTag){
            drawTag(canvas);
        }
        if (showCaption){
            drawCaption(canvas);
        }
    }
    //绘制vip标签
    private void drawVipBadge(Canvas canvas){
        float textSize =  textSizeFor(cornerRadius);
        float offset = 1.9f;
        float v = 3f;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize );
        float textWidth = textPaint.measureText(vipBadgeText);
        // The badge hugs the right edge. Its width is the text width plus two paddings of
        // textSize/1.9, and its height is textSize plus two of textSize/3. For 9 px text that is
        // 36 px wide, this gives about 45.5 by 15 px.
        badgeRect.set(getMeasuredWidth() -textWidth - textSize/offset * 2,0,getMeasuredWidth(), textSize + textSize / v *2);
        // Leaves a 2 dp margin from the right and top edges.
        badgeRect.offset(-2 * density, 2* density);
        bgPaint.setColor(0xFFFCAA01);
        drawBadgeBackground(canvas,badgeRect,true,false,false,true);

        drawBadgeText(canvas,badgeRect,vipBadgeText,textSize);

    }

    private boolean showTag;
    private String tagText;
    //绘制新标签
    private float newBadgeWidth = 0;
    private void drawNewBadge(Canvas canvas){
        // Resets the typeface because other draw methods leave the shared paint bold.
        textPaint.setTypeface(Typeface.DEFAULT);
        float textSize =  textSizeFor(cornerRadius);
        float offset = 1.9f;
        float v = 3f;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize );
        float textWidth = textPaint.measureText("新");
        badgeRect.set(0,0,textWidth + textSize/offset * 2,textSize + textSize / v *2);
        badgeRect.offset(2 * density, 2* density);
        newBadgeWidth = badgeRect.width();
        bgPaint.setColor(0xFFEA5927);
        drawBadgeBackground(canvas,badgeRect,false,true,true,false);

        drawBadgeText(canvas,badgeRect,"新",textSize);

    }

    private void drawRating(Canvas canvas){
        float textSize =  textSizeFor(cornerRadius);
        float offset = 1.0f;
        float v = 3.5f;
        textPaint.setColor(0xFFEA5927);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        float textWidth = textPaint.measureText(rating);
        // No background is drawn here; the rectangle only positions the text in the bottom-right
        // corner. It is textWidth + 2 * textSize wide and textSize + 2 * textSize / 3.5 tall.
        badgeRect.set(getMeasuredWidth() -textWidth - textSize/offset * 2, getMeasuredHeight() - textSize - textSize / v *2,getMeasuredWidth(), getMeasuredHeight());

        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // The baseline is computed once, before the text size changes below, and both parts share
        // it.
        int baseLineY = (int) (badgeRect.centerY() - top/2 - bottom/2);
        if (!TextUtils.isEmpty(versionMajor)){
            // The whole part with its trailing dot is drawn 1.4 times larger and centered on the
            // rect, and the fraction is drawn at normal size one textSize right of center; for
            // "4.5", "4." is large and "5" is small.
            textPaint.setTextSize(textSize * 1.4f);
            canvas.drawText(versionMajor, badgeRect.centerX(), baseLineY, textPaint);
        }
        if (!TextUtils.isEmpty(versionMinor)){
            textPaint.setTextSize(textSize );
            canvas.drawText(versionMinor, badgeRect.centerX() + textSize, baseLineY, textPaint);
        }

    }
    //绘制标签
    private void drawTag(Canvas canvas){
        if (TextUtils.isEmpty(tagText)){
            return;
        }
        textPaint.setTypeface(Typeface.DEFAULT);
        float textSize =  textSizeFor(cornerRadius);
        float offset = 1.9f;
        float v = 3f;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize );
        float textWidth = textPaint.measureText(tagText);
        badgeRect.set(0,0,textWidth + textSize/offset * 2,textSize + textSize / v *2);
        // With the new badge shown, the tag starts 4 dp past that badge's width. Since that badge
        // was itself shifted 2 dp right, this leaves a 2 dp gap; without it, the tag takes the 2
        // dp left margin.
        badgeRect.offset(showNew?newBadgeWidth + 4 * density:2 * density, 2* density);
        bgPaint.setColor(0x6f000000);
        drawBadgeBackground(canvas,badgeRect,false,true,true,false);

        drawBadgeText(canvas,badgeRect,tagText,textSize);

    }
    //绘制更新日期
    private void drawSubtitle(Canvas canvas){
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // The subtitle uses text 10% larger than the badges and is drawn with no background.
        float textSize =  textSizeFor(cornerRadius) * 1.1f;
        float offset = 2.3f;
        float v = 2.6f;
        textPaint.setTextSize(textSize );
        textPaint.setColor(Color.WHITE);
        float textWidth = textPaint.measureText(subtitle);
        // Only this rect's center matters for the baseline. With textSize 9.9, the rect spans from
        // h - 9.9 to about h - 7.6, so its center is about 8.75 px above the bottom edge.
        badgeRect.set(0, getMeasuredHeight() - textSize,textWidth + textSize/offset * 2, getMeasuredHeight() - textSize /v *2);
        drawBadgeText(canvas,badgeRect,subtitle,textSize);

    }

    //绘制底部标题
    private void drawCaption(Canvas canvas){
        textPaint.setTextSize(7 * density );
        textPaint.setColor(0xAFEA5927);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float textWidth = textPaint.measureText(caption);
        // Sits at the bottom right with 7 dp text, 6 dp of extra width and 5 dp of extra height,
        // with the text centered in that area.
        badgeRect.set(getMeasuredWidth() - textWidth - 6 * density,getMeasuredHeight() - textPaint.getTextSize() - 5 * density,getMeasuredWidth(),getMeasuredHeight());
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        int baseLineY = (int) (badgeRect.centerY() - top/2 - bottom/2);
        canvas.drawText(caption, badgeRect.centerX(), baseLineY, textPaint);
    }

    // 角的标志位未使用，四个角都画成圆角
    private void drawBadgeBackground(Canvas canvas,RectF rect,boolean topLeft,boolean topRight,boolean bottomLeft,boolean bottomRight){
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius,bgPaint);
    }
    private void drawBadgeText(Canvas canvas,RectF rect,String text,float textSize){
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Puts the midpoint of the font's top and bottom extents on the rect's center; with top
        // -10, bottom 3 and center 20 this gives 23.5, truncated to 23.
        int baseLineY = (int) (rect.centerY() - top/2 - bottom/2);
        canvas.drawText(text, rect.centerX(), baseLineY, textPaint);
    }

    /**
     * Picks 9 dp text for corners under 6 dp and 12 dp otherwise; at density 3 that is 27 or 36
     * px.
     */
    private float textSizeFor(float cornerRadius){
        if (cornerRadius<6 * density){
            return 9 * density;
        }
        return 12 * density;
    }

    public void setShowVip(boolean showVip) {
        this.showVip = showVip;
        invalidate();
    }
    private String versionMajor,versionMinor;
    public void bindDrama(DramaBean dramaBean){
        // A null drama or a locked cover clears VIP, new, rating and tag. The subtitle keeps its
        // last text, and showSubtitle is left as it was.
        if (dramaBean == null || locked){
            setShowVip(false);
            setShowNew(false);
            showRating = false;
            showTag = false;
            setRating("");
            setTagText("");
        }else {
            setShowVip(dramaBean.isVip());
            showRating = true;
            // getUpdateTime is treated as seconds, since isToday and the Date below both multiply
            // it by 1000.
            setShowNew(isToday(dramaBean.getUpdateTime()));
            // Formats to one decimal place, so 4 becomes "4.0", which setRating splits into "4."
            // and "0".
            setRating(String.format("%.1f",dramaBean.getStars()));
            Date date = new Date(dramaBean.getUpdateTime() * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd");
            setSubtitle(sdf.format(date));
            // Only type 2 shows its remark as the tag; every other type clears it.
            if (dramaBean.getType() == 2){
                showTag = true;
                setTagText(dramaBean.getRemark());
            }else{
                showTag = false;
                setTagText("");
            }
        }

    }

    /**
     * Takes effect at the next bindDrama call; it neither invalidates nor clears badges already
     * set.
     */
    public void setLocked(boolean value){
        locked = value;
    }

    private void setSubtitle(String text){
        subtitle = text;
        invalidate();
    }
    public void setRating(String value){
        rating = value;

        // Splits on a literal dot: "4.5" gives major "4." and minor "5". A value with no dot sets
        // only major, leaving minor from the previous call, and an empty string yields one empty
        // element, so major becomes empty.
        String[] values = value.split("\\.");
        if (values != null && values.length > 0){
            versionMajor = values[0];
        }
        if (values != null && values.length > 1){
            versionMajor += ".";
            versionMinor = values[1];
        }
        invalidate();
    }
    /**
     * Compares the year, month and day of a timestamp in seconds with the current time, both read
     * in the local time zone through android.text.format.Time.
     */
    public static boolean isToday(long time) {
        Time t = new Time();
        t.set(time * 1000);
        int year = t.year;
        int month = t.month;
        int day = t.monthDay;
        t.set(new Date().getTime());
        return (year == t.year && month == t.month && day == t.monthDay);
    }

    private boolean simpleStyle;

    /**
     * A simple cover draws no badges over the image.
     */
    public void setSimpleStyle(boolean simple) {
        simpleStyle = simple;
        invalidate();
    }

    public void setShowNew(boolean showNew) {
        this.showNew = showNew;
        invalidate();
    }
    public void setShowCaption(boolean value){
        showCaption = value;
        invalidate();
    }
    public void setCaption(String caption){
        this.caption = caption;
        invalidate();
    }

    public void setTagText(String text){
        this.tagText = text;
        invalidate();
    }
}
