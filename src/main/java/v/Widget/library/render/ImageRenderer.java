/*
 * Renders an item from the default layout: createView inflates it and hands the view and its image
 * to bindViews. When a resource id was given through setImageResource, the override runs after the
 * base binding, hides the loading bar and puts that drawable in the image.
 */
package v.Widget.library.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.cj.R;

public class ImageRenderer extends ItemRenderer {
	int imageResId = -1;

	public ImageRenderer(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_default, null);
		ImageView img = (ImageView) v.findViewById(R.id.imageView);
		bindViews(v, img);
		return v;
	}

	@Override
	public ItemRenderer setImageResource(int res) {
		// Kept for createView, whose bindViews shows the image and hides the loading bar.
		imageResId = res;
		return super.setImageResource(res);
	}

	@Override
	protected void bindViews(View view, ImageView imageView) {
		super.bindViews(view, imageView);
		if (imageResId != -1) {
			view.findViewById(R.id.loading_bar).setVisibility(View.GONE);
			imageView.setImageResource(imageResId);
		}
	}

}
