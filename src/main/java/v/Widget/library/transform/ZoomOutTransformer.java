/*
 * Shrinks and fades each page as it moves from center, with the scale floored at 0.85 and alpha
 * falling from 1 to 0.5 across that range, and nudges the page toward the center line.
 */
package v.Widget.library.transform;

import android.view.View;

/**
 * 自身对称性缩小透明
 */
public class ZoomOutTransformer extends BaseTransformer {
	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	protected void transformPage(View view, float position) {
		if (!(position >= -1 || position <= 1)) {
			return;
		}

		final float height = view.getHeight();
		// At position 0.1 the scale is 0.9 and alpha is 0.5 + (0.05 / 0.15) × 0.5 ≈ 0.67; from
		// 0.15 outward the scale stays 0.85 and alpha stays 0.5.
		final float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
		final float vertMargin = height * (1 - scale) / 2;
		final float horzMargin = view.getWidth() * (1 - scale) / 2;
		final float pivotY = 0.5f * height;

		com.nineoldandroids.view.ViewHelper.setPivotY(view, pivotY);
		if (position < 0) {
			com.nineoldandroids.view.ViewHelper.setTranslationX(view, horzMargin - vertMargin / 2);
		} else {
			com.nineoldandroids.view.ViewHelper.setTranslationX(view, -horzMargin + vertMargin / 2);
		}

		// Scale the page down (between MIN_SCALE and 1)
		com.nineoldandroids.view.ViewHelper.setScaleX(view, scale);
		com.nineoldandroids.view.ViewHelper.setScaleY(view, scale);

		com.nineoldandroids.view.ViewHelper.setAlpha(view, MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
	}
}
