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

		com.h.c.a_2.b(view, w * 0.5f);
		com.h.c.a_2.c(view, h);
		// MAX_ROTATION * -1.25 is 18.75 degrees per page of travel, e.g. position 1 gives 18.75.
		com.h.c.a_2.d(view, position * MAX_ROTATION * -1.25f);

	}

	@Override
	protected boolean shouldUseLayer() {
		return true;
	}
}
