/*
 * A bordered row inflated from view_adv_insert whose three controls report to an
 * OnViewInsertListener. The confirm text, the remove image and the move-up control each pass the
 * row's stored position, and move-up also passes the row itself. The caller keeps that position
 * current through setPosition.
 */
package com.ui.activity.union;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jlt.common.R;

public class EditView2 extends FrameLayout implements View.OnClickListener{

	OnViewInsertListener listener;
	int position;
	
	int offset;
	/**
	 * Adds to the stored offset rather than replacing it: setOffset(3) then setOffset(2) leaves
	 * getOffset() at 5.
	 */
	public void setOffset(int offset) {
		this.offset+=offset;
	}
	
	public int getOffset() {
		return offset;
	}
	
	public interface OnViewInsertListener{
		void onConfirm(int position);
		
		void onRemove(int position);

		/** The row's move-up control was tapped; screens that do not reorder rows ignore it. */
		default void onMoveItem(EditView2 holder, int position) {
		}
	}
	
	public EditView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_adv_insert, this);
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.rect_stoke_bg2));
		findViewById(org.cj.R.id.textView1).setOnClickListener(this);
		findViewById(R.id.imageView1).setOnClickListener(this);
		findViewById(R.id.move_up).setOnClickListener(this);
	}

	/**
	 * Builds a bare frame: no layout is inflated, no background is set and no click listeners are
	 * attached.
	 */
	public EditView2(Context context) {
		super(context);
	}
	
	public void setListener(OnViewInsertListener listener) {
		this.listener = listener;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Whether the row holds no content; only a text row can be empty.
	 */
	public boolean isEmpty() {
		return false;
	}
	
	public void notifyConfirm() {
		if(listener!=null)
			listener.onConfirm(position);
		else
			throw new RuntimeException("OnViewInsertListener  is  null");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case org.cj.R.id.textView1:
			notifyConfirm();
			break;
		case R.id.imageView1:
			listener.onRemove(position);
			break;
		case R.id.move_up:
			listener.onMoveItem(this, position);
			break;
		default:
			break;
		}
	}
	

	
}
