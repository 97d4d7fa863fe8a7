package v.Widget.library.render;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Base of the page renderers: a subclass inflates its view in createView() and binds the image
 * through bindViews, which shows the image resource set with setImageResource.
 */
public abstract class ItemRenderer
{
	private final Context context;
	private int imageResource;
	/** String resource of the text a renderer shows under its image; 0 until a subclass sets it. */
	protected int description;

	public ItemRenderer(Context context)
	{
		this.context = context;
	}

	public Context getContext()
	{
		return context;
	}

	public int getDescription()
	{
		return description;
	}

	public abstract View createView();

	public ItemRenderer setImageResource(int res)
	{
		imageResource = res;
		return this;
	}

	protected void bindViews(View view, ImageView imageView)
	{
		if (imageResource != 0)
		{
			imageView.setImageResource(imageResource);
		}
	}
}
