package v.Widget.library.transform;

import android.view.View;

/**
 * Base of the page transformers: a subclass moves, scales, rotates or fades a page for its
 * position (0 centred, -1 one page to the left, 1 one page to the right).
 */
public abstract class BaseTransformer
{
	protected abstract void transformPage(View view, float position);

	/** Whether the page is drawn on a hardware layer while it is transformed. */
	protected boolean shouldUseLayer()
	{
		return false;
	}
}
