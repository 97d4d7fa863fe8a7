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

		com.h.c.a_2.b(view, w * 0.5f);
		com.h.c.a_2.c(view, 0);
		com.h.c.a_2.i(view, 0);

		// Rotation is proportional to position: position 1 gives -15 degrees, position -1 gives
		// 15.
		com.h.c.a_2.d(view, MAX_ROTATION * position);
	}

	@Override
	protected boolean shouldUseLayer() {
		return true;
	}

}
