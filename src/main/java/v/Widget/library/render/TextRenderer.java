/*
 * Renders an item from the text layout, writing the item's description into its description field
 * before bindViews runs the shared image binding on the same view.
 */
package v.Widget.library.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.cj.R;

public class TextRenderer extends ItemRenderer {

	public TextRenderer(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text, null);
		ImageView img = (ImageView) v.findViewById(R.id.imageView);
		((TextView) v.findViewById(R.id.description)).setText(getDescription());
		bindViews(v, img);
		return v;
	}

}
