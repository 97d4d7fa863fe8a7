package com.ui.activity.union;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.jlt.common.R;

/**
 * EditView2 variant that shows and wraps the editText1 field.
 */
public class EditTextView2 extends EditView2{

	
	EditText editText;
	/**
	 * Both constructors look up and show editText, so a row made in code or inflated from XML
	 * can take setText and getText.
	 */
	public EditTextView2(Context context, AttributeSet attrs) {
		super(context ,attrs);
		editText=(EditText) findViewById(R.id.editText1);
		editText.setVisibility(View.VISIBLE);
	}
	
	public EditTextView2(Context context) {
		this(context, null);
	}
	
	
	
	public void setText(CharSequence text) {
		this.editText.setText(text);
		// Puts the cursor at the end of the new text; text must not be null.
		this.editText.setSelection(text.length());
	}
	
	public String getText() {
		return editText.getText().toString();
	}

	@Override
	public boolean isEmpty() {
		return TextUtils.isEmpty(getText());
	}
}
