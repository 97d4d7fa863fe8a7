/*
 * Tilts each page about its top center by -15 degrees per unit of position, so position 1 gives
 * -15° and -1 gives 15°, and clears any horizontal translation left on the view.
 */
package v.Widget.library.transform;

import android.view.View;

/**
 * 以顶部中点为轴旋转
 */
public class RotateUpTransformer extends BaseTransformer {
	private static final float MAX_ROTATION = -15.0f;

	@Override
	protected void transformPage(View view, float position) {
		float w = view.getWidth();

		com.nineoldandroids.view.ViewHelper.setPivotX(view, w * 0.5f);
		com.nineoldandroids.view.ViewHelper.setPivotY(view, 0);
		com.nineoldandroids.view.ViewHelper.setTranslationX(view, 0);

		com.nineoldandroids.view.ViewHelper.setRotation(view, MAX_ROTATION * position);
	}

	@Override
	protected boolean shouldUseLayer() {
		return true;
	}

}
