/*
 * Measures with the width and height specs swapped and then swaps the measured result, so the view
 * takes the text's height as its width. When drawing, it moves the origin to the bottom-left
 * corner and rotates by -90 degrees; the text layout then draws in that rotated frame, reading
 * from bottom to top.
 */
package com.solralor.mobile.dgkft2014.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView turned on its side: the text reads from bottom to top. Width and height are
 * measured swapped.
 */
public class VerticalTextView extends TextView {

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint textPaint = getPaint();
		textPaint.setColor(getCurrentTextColor());
		textPaint.drawableState = getDrawableState();

		canvas.save();
		canvas.translate(0, getHeight());
		canvas.rotate(-90);
		// Applied after the rotation, so the paddings are measured along the rotated axes of the
		// text.
		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
		if (getLayout() != null) {
			getLayout().draw(canvas);
		}
		canvas.restore();
	}
}
