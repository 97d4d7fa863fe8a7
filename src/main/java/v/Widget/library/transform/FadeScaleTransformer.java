/*
 * Page transformer that resets pages at or left of center to full scale and no offset. A page
 * moving off to the right is held in place while it fades and shrinks toward three quarters size.
 */
package v.Widget.library.transform;

import android.view.View;

/**
 * Fades the page out while sliding it and scaling it down to MIN_SCALE.
 */
public class FadeScaleTransformer extends BaseTransformer {

	private static final float MIN_SCALE = 0.75f;

	@Override
	protected void transformPage(View view, float position) {
		if (position <= 0f) {
			com.nineoldandroids.view.ViewHelper.setTranslationX(view, 0f);
			com.nineoldandroids.view.ViewHelper.setScaleX(view, 1f);
			com.nineoldandroids.view.ViewHelper.setScaleY(view, 1f);

		} else if (position <= 1f) {
			// At position 0.5 the scale is 0.75 + 0.25 × 0.5 = 0.875 and alpha is 0.5; at position
			// 1 they reach 0.75 and 0.
			final float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
			com.nineoldandroids.view.ViewHelper.setAlpha(view, 1 - position);
			com.nineoldandroids.view.ViewHelper.setPivotY(view, 0.5f * view.getHeight());
			com.nineoldandroids.view.ViewHelper.setTranslationX(view, view.getWidth() * -position);
			com.nineoldandroids.view.ViewHelper.setScaleX(view, scaleFactor);
			com.nineoldandroids.view.ViewHelper.setScaleY(view, scaleFactor);
		}
	}

	@Override
	protected boolean shouldUseLayer() {
		return true;
	}

}
