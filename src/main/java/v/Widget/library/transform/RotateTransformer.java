/*
 * Spins each page about its vertical center axis by 180 degrees per unit of pager position and
 * hides it once it passes 90°. At position 0.6 the rotation is 108°, so alpha becomes 0.
 */
package v.Widget.library.transform;

import android.view.View;

public class RotateTransformer extends BaseTransformer {

	@Override
	protected void transformPage(View view, float position) {
		float rotate = position * 180;

		if (rotate > 90.0f || rotate < -90.0f) {
			com.nineoldandroids.view.ViewHelper.setAlpha(view, 0);
		} else {
			com.nineoldandroids.view.ViewHelper.setAlpha(view, 1);
		}

		com.nineoldandroids.view.ViewHelper.setPivotY(view, view.getHeight() * 0.5f);
		com.nineoldandroids.view.ViewHelper.setPivotX(view, view.getWidth() * 0.5f);
		com.nineoldandroids.view.ViewHelper.setRotationY(view, rotate);

	}

}
