/*
 * Previews a marker stroke as a fixed wavy line built from eight dp points, drawn with the current
 * width, color and alpha. initShape builds the default path, setPenStyle rebuilds it (a straight
 * line for style 3), and onDraw strokes it. For style 2, onDraw instead rebuilds the path itself
 * and draws it in many passes with a shrinking width. Point34Curve turns each window of four
 * consecutive points into ten path vertices using blendWeights, with anchors as the shared buffer
 * for that window. Setters change the shared paint and invalidate; setPenStyle does not invalidate
 * and relies on the next draw.
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

public class MarkerPreviewImageView extends ImageView {

	private Paint paint = null;
	private Path path = null;
	private int penStyle = 0;
	private Context context = null;

	int baseWidth = 0;

	private float[] xCoords = new float[8];
	private float[] yCoords = new float[8];

	private PointF[] anchors = new PointF[4];

	/**
	 * Ten rows of four weights; row k gives vertex k of a window as the weighted sum of its four
	 * points.
	 */
	private float[] blendWeights = {
			0.1215f, 0.65716666f, 0.22116667f, 0.000166667f,
			0.08533333f, 0.6306667f, 0.28266665f, 0.001333333f,
			0.057166666f, 0.5901667f, 0.34816667f, 0.0045f,
			0.036f, 0.53866667f, 0.41466665f, 0.010666667f,
			0.020833332f, 0.47916666f, 0.47916666f, 0.020833332f,
			0.010666666f, 0.41466665f, 0.53866667f, 0.036f,
			0.0045f, 0.34816667f, 0.5901667f, 0.057166666f,
			0.001333333f, 0.28266665f, 0.6306667f, 0.08533333f,
			0.000166667f, 0.22116667f, 0.65716666f, 0.1215f,
			0.0f, 0.16666667f, 0.6666667f, 0.16666667f
	};

	private float[] curveTable = {
			0.0703125f, 0.6119792f, 0.31510416f, 0.002604167f,
			0.020833332f, 0.47916666f, 0.47916666f, 0.020833332f,
			0.002604166f, 0.31510416f, 0.6119792f, 0.0703125f,
			0.0f, 0.16666667f, 0.6666667f, 0.16666667f
	};

	public MarkerPreviewImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		this.initShape();
	}

	private void initShape() {

		baseWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(10);
		paint.setColor(getContext().getResources().getColor(ResourceIds.Color2.officeview_marker_preview_image_color));
		// Alpha 40 of 255 keeps the preview faint, and setColor keeps whatever alpha is current.
		paint.setAlpha(40);

		float baseLine = 0.0f;
		// In that activity the starting path is moved up by 4 dp; the rebuilds in setPenStyle and
		// onDraw do not apply this offset.
		if (context.getClass().getName().equals("com.privenex.document.slide.SlideShowActivity")) {
			baseLine = -4.0f;
		}

		xCoords[0] = DisplayUtils.dpToPx(getContext(), -36.0f);
		yCoords[0] = DisplayUtils.dpToPx(getContext(), 43.0f);
		xCoords[1] = DisplayUtils.dpToPx(getContext(), 22.0f);
		yCoords[1] = DisplayUtils.dpToPx(getContext(), 27.0f);
		xCoords[2] = DisplayUtils.dpToPx(getContext(), 55.0f);
		yCoords[2] = DisplayUtils.dpToPx(getContext(), 18.0f);
		xCoords[3] = DisplayUtils.dpToPx(getContext(), 88.0f);
		yCoords[3] = DisplayUtils.dpToPx(getContext(), 18.0f);
		xCoords[4] = DisplayUtils.dpToPx(getContext(), 155.0f);
		yCoords[4] = DisplayUtils.dpToPx(getContext(), 35.0f);
		xCoords[5] = DisplayUtils.dpToPx(getContext(), 188.0f);
		yCoords[5] = DisplayUtils.dpToPx(getContext(), 35.0f);
		xCoords[6] = DisplayUtils.dpToPx(getContext(), 222.0f);
		yCoords[6] = DisplayUtils.dpToPx(getContext(), 22.5f);
		xCoords[7] = DisplayUtils.dpToPx(getContext(), 255.0f);
		yCoords[7] = DisplayUtils.dpToPx(getContext(), 10.0f);

		path = new Path();

		anchors[0] = new PointF();
		anchors[1] = new PointF();
		anchors[2] = new PointF();
		anchors[3] = new PointF();

		path.moveTo(xCoords[1], yCoords[1] + DisplayUtils.dpToPx(getContext(), baseLine));
		// Five windows over the eight points (indices i to i+3, for i from 0 to 4) add 50 vertices
		// after the start at point 1.
		for (int i=0; i<5; i++) {
			for (int j=0; j<4; j++) {
				anchors[j].x = xCoords[j+i];
				anchors[j].y = yCoords[j+i] + DisplayUtils.dpToPx(getContext(), baseLine);
			}
			Point34Curve(anchors);
		}

		penStyle = 0;
	}

	public void setThickness(int value) {
		paint.setStrokeWidth(value);
		invalidate();
	}

	public void setPenStyle(int penStyle) {

		// The path is rebuilt from scratch. onDraw strokes it for every style except 2, which
		// builds its own.
		path.reset();

		// style 3 previews as a straight line
		if (penStyle == 3) {
			path.moveTo(DisplayUtils.dpToPx(getContext(), 22.0f), DisplayUtils.dpToPx(getContext(), 26.0f));
			path.lineTo(DisplayUtils.dpToPx(getContext(), 222.0f), DisplayUtils.dpToPx(getContext(), 25.0f));
		} else {
			path.moveTo(xCoords[1], yCoords[1]);
			for (int i=0; i<5; i++) {
				for (int j=0; j<4; j++) {
					anchors[j].x = xCoords[j+i];
					anchors[j].y = yCoords[j+i];
				}
				Point34Curve(anchors);
			}
		}

		this.penStyle = penStyle;
	}

	public void setColor(int color) {
		// The color carries its own alpha, so the current alpha is saved and put back to keep the
		// separately set transparency.
		int alpha = paint.getAlpha();
		paint.setColor(color);
		paint.setAlpha(alpha);
		invalidate();
	}

	public void setTransparency(int alpha) {
		paint.setAlpha(alpha);
		invalidate();
	}

	private void Point34Curve(PointF[] points) {
		PointF point = new PointF();

		int index = 0;

		// index steps through blendWeights four at a time, one row per vertex, so 10 vertices use
		// all 40 entries.
		for (int j=0; j<10; j++, index+=4) {
			point.x = (blendWeights[index] * points[0].x) 		+ (blendWeights[index + 1] * points[1].x)
						 		+ (blendWeights[index + 2] * points[2].x)
								+ (blendWeights[index + 3] * points[3].x);

			point.y = (blendWeights[index] * points[0].y)		+ (blendWeights[index + 1] * points[1].y)
						 		+ (blendWeights[index + 2] * points[2].y)
								+ (blendWeights[index + 3] * points[3].y);

			path.lineTo(point.x, point.y);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// style 2 draws the curve piecewise with a tapering stroke width
		if (penStyle == 2) {

			// The path is rebuilt every frame and stroked again as it grows, so earlier vertices
			// are drawn over by later, narrower passes.
			path.reset();
			float lineWidth = paint.getStrokeWidth();

			path.moveTo(xCoords[1], yCoords[1]);
			for (int i=0; i<5; i++) {
				for (int j=0; j<4; j++) {
					anchors[j].x = xCoords[j+i];
					anchors[j].y = yCoords[j+i];
				}
				Paint stroke = paint;
				PointF[] points = anchors;
				PointF point = new PointF();
				int index = 0;
				for (int j=0; j<10; j++, index+=4) {
					point.x = (blendWeights[index] * points[0].x) + (blendWeights[index + 1] * points[1].x)
							+ (blendWeights[index + 2] * points[2].x) + (blendWeights[index + 3] * points[3].x);
					point.y = (blendWeights[index] * points[0].y) + (blendWeights[index + 1] * points[1].y)
							+ (blendWeights[index + 2] * points[2].y) + (blendWeights[index + 3] * points[3].y);
					path.lineTo(point.x, point.y);
					// Vertices 0, 3, 6 and 9 of each window are added without a pass. That leaves
					// six passes per window and 30 per frame, each shrinking the width by 2%, so a
					// width of 10 ends near 10 × 0.98^30 ≈ 5.45.
					if (j % 3 == 0) continue;
					stroke.setStrokeWidth((float) ((double) stroke.getStrokeWidth() * 0.98));
					canvas.drawPath(path, stroke);
				}
			}
			// Restoring the width stops the shrink from compounding across frames and keeps the
			// value from setThickness.
			paint.setStrokeWidth(lineWidth);
		} else {
			canvas.drawPath(path, paint);
		}
	}

}
