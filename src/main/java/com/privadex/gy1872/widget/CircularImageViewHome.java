/*
 * Draws the image view's content clipped to a circle centred in the view, with a radius of half
 * its shorter side; a 120x80 view gives radius 40.
 */
package com.privadex.gy1872.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成圆形显示
 */
public class CircularImageViewHome extends ImageView {

	private Path path = new Path();

	public CircularImageViewHome(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null) {
			return;
		}
		path.reset();
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// Saving and restoring keeps the clip from affecting anything drawn after this view's
		// content.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
