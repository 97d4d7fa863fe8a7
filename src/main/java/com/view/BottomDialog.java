package com.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;

/**
 * The bottom dialog of the goods and photo actions: a title-less dialog that sits at the bottom
 * edge of the screen; the caller sets its content view.
 */
public class BottomDialog extends Dialog
{
    public BottomDialog(Activity activity)
    {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null)
        {
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
