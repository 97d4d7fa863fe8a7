/*
 * Tilts each page about its bottom center by its pager position times 18.75 degrees, so a page at
 * position 1 turns 18.75° and one at -1 turns -18.75°.
 */
package v.Widget.library.transform;

import android.view.View;

/**
 * 以底部中点为轴旋转
 */
public class RotateDownTransformer extends BaseTransformer {
	private static final float MAX_ROTATION = -15.0f;

	@Override
	protected void transformPage(View view, float position) {
		float w = view.getWidth();
		float h = view.getHeight();

		com.nineoldandroids.view.ViewHelper.setPivotX(view, w * 0.5f);
		com.nineoldandroids.view.ViewHelper.setPivotY(view, h);
		com.nineoldandroids.view.ViewHelper.setRotation(view, position * MAX_ROTATION * -1.25f);

	}

	@Override
	protected boolean shouldUseLayer() {
		return true;
	}
}
