package v.Widget.library.transform;

import android.view.View;

/**
 * 自身淡出，页面淡入
 */
public class FadeTransformer extends BaseTransformer {

	@Override
	protected void transformPage(View view, float position) {

		if (position < -1.0f) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			com.nineoldandroids.view.ViewHelper.setAlpha(view, 0.6f);
		} else if (position > 1.0f) { // (1,+Infinity]
			// This page is way off-screen to the right.
			com.nineoldandroids.view.ViewHelper.setAlpha(view, 0.6f);
		} else if (position <= 0.0f || position <= 1f) {
			// Alpha falls linearly with distance from centre: position -0.25 or 0.25 both give
			// 0.75.
			com.nineoldandroids.view.ViewHelper.setAlpha(view, position <= 0.0f ? position + 1 : 1 - position);

		} else if (position == 0.0f) {
			com.nineoldandroids.view.ViewHelper.setAlpha(view, 1);
		}

	}
}
