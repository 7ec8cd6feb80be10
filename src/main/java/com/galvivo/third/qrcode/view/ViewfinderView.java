package com.galvivo.third.qrcode.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.galvivo.third.R;
import com.galvivo.third.qrcode.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * corners and partial transparency outside it, as well as the result points.
 *
 */
public final class ViewfinderView extends View {

	/**
	 * Static, so every instance shares the density written by the most recently constructed view.
	 */
	private static float density;
	private int cornerLength;
	private int strokeWidth = 1;
	private int frameBottom;
	private int scanLineY;
	private final int maskColor;
	private final int resultColor;
	private final int resultPointColor;
	boolean rectInitialized;
	float opacity = 0.0f;
	private Paint paint;
	private Bitmap resultBitmap;
	private Collection<ResultPoint> possibleResultPoints;
	private Collection<ResultPoint> lastResultPoints;

	// This constructor is used when the class is built from an XML resource.
	@SuppressLint("Instantiatable")
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokeWidth = dpToPx(context, 1);

		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		density = context.getResources().getDisplayMetrics().density;
		// At density 3 this gives 60 px corner arms.
		cornerLength = (int) (20 * density);
		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.c);
		resultColor = resources.getColor(R.color.b);
		resultPointColor = resources.getColor(R.color.a);
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	public static int dpToPx(Context context, int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 1 dp at density 2.75 gives
		// 3.25, which becomes 3.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraManager.get().getFramingRect();
		if (frame == null) {
			return;
		}
		// The scan line is seeded from the first non-null framing rect only. Later rect changes do
		// not reset it.
		if (!rectInitialized) {
			rectInitialized = true;
			scanLineY = frame.top;
			frameBottom = frame.bottom;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		// The right and bottom edges count as inside the frame, so the mask starts one pixel past
		// them.
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(255);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {
			paint.setColor(Color.GREEN);
			canvas.drawRect(frame.left, frame.top, frame.left + cornerLength,
					frame.top + 10, paint);
			canvas.drawRect(frame.left, frame.top, frame.left + 10, frame.top
					+ cornerLength, paint);
			canvas.drawRect(frame.right - cornerLength, frame.top, frame.right,
					frame.top + 10, paint);
			canvas.drawRect(frame.right - 10, frame.top, frame.right, frame.top
					+ cornerLength, paint);
			canvas.drawRect(frame.left, frame.bottom - 10, frame.left
					+ cornerLength, frame.bottom, paint);
			canvas.drawRect(frame.left, frame.bottom - cornerLength,
					frame.left + 10, frame.bottom, paint);
			canvas.drawRect(frame.right - cornerLength, frame.bottom - 10,
					frame.right, frame.bottom, paint);
			canvas.drawRect(frame.right - 10, frame.bottom - cornerLength,
					frame.right, frame.bottom, paint);

			// Moves 5 px per redraw and wraps to the top on reaching the bottom. A 300 px frame
			// takes 60 redraws per sweep.
			scanLineY += 5;
			if (scanLineY >= frame.bottom) {
				scanLineY = frame.top;
			}

			Collection<ResultPoint> currentPossible = possibleResultPoints;
			Collection<ResultPoint> currentLast = lastResultPoints;
			// Points live two frames. New points are drawn at radius 6 and full alpha, then drawn
			// once more at radius 3 and alpha 127. An empty set clears the faded ones.
			if (currentPossible.isEmpty()) {
				lastResultPoints = null;
			} else {
				// A fresh set replaces the old one rather than clearing it, so points added later
				// never land in the set now held as lastResultPoints.
				possibleResultPoints = new HashSet<ResultPoint>(5);
				lastResultPoints = currentPossible;
				paint.setAlpha(255);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentPossible) {
					canvas.drawCircle(frame.left + point.getX(), frame.top
							+ point.getY(), 6.0f, paint);
				}
			}
			if (currentLast != null) {
				paint.setAlpha(127);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(), frame.top
							+ point.getY(), 3.0f, paint);
				}
			}

			// Request another update at the animation interval, but only
			// repaint the framing rect, not the entire viewfinder mask.
			postInvalidateDelayed(10, frame.left, frame.top, frame.right,
					frame.bottom);
		}
	}

	/**
	 * With no bitmap, onDraw goes back to the mask color and the corner animation.
	 */
	public void clearResultBitmap() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Add a possible result Point
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}
}
