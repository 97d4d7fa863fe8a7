package v.Widget.library.transform;

import android.view.View;

public class RotateTransformer extends BaseTransformer {

	@Override
	protected void transformPage(View view, float position) {
		// Half a page of travel is 90 degrees, so position 0.5 gives 90 and anything past ±0.5 is
		// handled by the branch below.
		float rotate = position * 180;

		if (rotate > 90.0f || rotate < -90.0f) {
			com.h.c.a_2.a(view, 0);
		} else {
			com.h.c.a_2.a(view, 1);
		}

		com.h.c.a_2.c(view, view.getHeight() * 0.5f);
		com.h.c.a_2.b(view, view.getWidth() * 0.5f);
		com.h.c.a_2.f(view, rotate);

	}

}
