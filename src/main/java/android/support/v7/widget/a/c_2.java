package android.support.v7.widget.a;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.recyclerview.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class c_2
{
	static class a_2 implements android.support.v7.widget.helper.ItemTouchUIUtil
	{
		@Override
		public void clearView( View view )
		{
			view.setVisibility( View.VISIBLE );
		}

		@Override
		public void onSelected( View view )
		{
			view.setVisibility( View.INVISIBLE );
		}

		@Override
		public void onDraw( Canvas c, RecyclerView recyclerView, View view, float dx, float dy, int actionState,
					   boolean isCurrentlyActive )
		{
			// action state 2 is dragging
			if ( actionState != 2 )
			{
				a( c, recyclerView, view, dx, dy );
			}
		}

		@Override
		public void onDrawOver( Canvas c, RecyclerView recyclerView, View view, float dx, float dy, int actionState,
					   boolean isCurrentlyActive )
		{
			if ( actionState == 2 )
			{
				a( c, recyclerView, view, dx, dy );
			}
		}

		/**
		 * Save and restore keep the translation from leaking into anything drawn afterwards on the
		 * same canvas.
		 */
		private void a( Canvas c, RecyclerView parent, View view, float dX, float dY )
		{
			c.save();
			c.translate( dX, dY );
			parent.drawChild( c, view, 0 );
			c.restore();
		}
	}

	/**
	 * Moves the real view through its translation properties; nothing is drawn over the children
	 * afterwards, so the second-pass hooks stay empty.
	 */
	static class b_2 implements android.support.v7.widget.helper.ItemTouchUIUtil
	{

		@Override
		public void onDraw( Canvas c, RecyclerView recyclerView, View view, float dx, float dy, int actionState,
					   boolean isCurrentlyActive )
		{
			ViewCompat.setTranslationX( view, dx );
			ViewCompat.setTranslationY( view, dy );
		}

		@Override
		public void onDrawOver( Canvas c, RecyclerView recyclerView, View view, float dx, float dy, int actionState,
					   boolean isCurrentlyActive )
		{

		}

		/**
		 * Resets the translation to zero so a recycled view does not keep the drag offset.
		 */
		@Override
		public void clearView( View view )
		{

			ViewCompat.setTranslationX( view, 0f );
			ViewCompat.setTranslationY( view, 0f );

		}

		@Override
		public void onSelected( View view )
		{

		}
	}

	static class c_3 extends b_2
	{
		@Override
		public void onDraw( Canvas c, RecyclerView recyclerView, View view, float dx, float dy, int actionState,
					   boolean isCurrentlyActive )
		{

			if ( isCurrentlyActive )
			{
				// The elevation is raised only once per active drag; the tag saved here is what
				// later marks the view as already raised.
				Object originalElevation = view.getTag( R.id.item_touch_helper_previous_elevation );
				if ( originalElevation == null )
				{
					originalElevation = ViewCompat.getElevation( view );
					// Sits one unit above the highest sibling, e.g. siblings at 2 and 6 give 7, so
					// the dragged view draws on top.
					float newElevation = 1f + a( recyclerView, view );
					ViewCompat.setElevation( view, newElevation );
					view.setTag( R.id.item_touch_helper_previous_elevation, originalElevation );
				}

			}
			super.onDraw( c, recyclerView, view, dx, dy, actionState, isCurrentlyActive );

		}

		/**
		 * Skips the item itself so its own raised elevation never feeds into the next maximum; an
		 * empty list returns 0.
		 */
		private float a( RecyclerView recyclerView, View itemView )
		{
			final int childCount = recyclerView.getChildCount();
			float max = 0;
			for ( int i = 0; i < childCount; i++ )
			{
				final View child = recyclerView.getChildAt( i );
				if ( child == itemView )
				{
					continue;
				}
				final float elevation = ViewCompat.getElevation( child );
				if ( elevation > max )
				{
					max = elevation;
				}
			}
			return max;
		}

		@Override
		public void clearView( View view )
		{
			final Object tag = view.getTag( R.id.item_touch_helper_previous_elevation );
			// The tag is cleared even when it is not a Float, so the next drag starts again from
			// the view's current elevation.
			if ( tag != null && tag instanceof Float )
			{
				ViewCompat.setElevation( view, (Float) tag );
			}
			view.setTag( R.id.item_touch_helper_previous_elevation, null );
			super.clearView( view );
		}

	}
}
