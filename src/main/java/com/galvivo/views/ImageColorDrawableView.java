/*
 * Shows a diagonal color gradient taken from a thumbnail. loadGradient fetches the bitmap through
 * ImageLoader, samples a few of its pixels and builds a GradientDrawable from them. Glide then
 * draws that gradient into the view, cross-fading from the gradient shown last.
 */
package com.galvivo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.galvivo.net.image.GlideApp;
import com.galvivo.net.image.ImageLoadCallBack;
import com.galvivo.net.image.ImageLoader;

public class ImageColorDrawableView extends AppCompatImageView
{
    private SparseArray<Drawable> drawableCache = new SparseArray<>();
    Drawable gradientDrawable;
    Drawable previousDrawable;
    DrawableImageViewTarget imageTarget;

    public ImageColorDrawableView(Context context)
    {
        super(context);
    }

    public ImageColorDrawableView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ImageColorDrawableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void loadGradient(String thumbUrl)
    {
        ImageLoader.getInstance().loadBitmap(getContext(), thumbUrl, new ImageLoadCallBack()
        {
            @Override
            public void onBitmapLoaded(@Nullable Bitmap resource)
            {
                super.onBitmapLoaded(resource);
                try
                {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    int colorCount = 5;
                    int[] colors = new int[colorCount];
                    // Samples 5 pixels along the top-left to bottom-right diagonal. For a 200x100
                    // bitmap they are (0,0), (40,20), (80,40), (120,60) and (160,80), so the far
                    // corner is never sampled.
                    for (int i = 0; i < colors.length; i++)
                    {
                        colors[i] = resource.getPixel(width / colors.length * i, height / colors.length * i);
                    }
                    // One target is kept per view, so every later load reuses it.
                    if (imageTarget == null)
                    {
                        imageTarget = new DrawableImageViewTarget(ImageColorDrawableView.this);
                    }
                    gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);

                    // The previous gradient serves as the placeholder, so the cross-fade runs from
                    // the old colors to the new ones.
                    GlideApp.with(getContext())
                            .load(gradientDrawable)
                            .placeholder(previousDrawable)
                            .transition(DrawableTransitionOptions
                                    .withCrossFade())
                            .into(imageTarget);
                    previousDrawable = gradientDrawable;
                }
                catch (Exception e)
                {
                    // A null bitmap or a failed pixel read is caught before the Glide call, so the
                    // current image stays as it is.
                    e.printStackTrace();
                }
            }
        });
    }
}
