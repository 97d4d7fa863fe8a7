package app.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time: showing a new one closes the previous one.
 */
public class ProgressDialogHelper
{
    private static final ProgressDialogHelper instance = new ProgressDialogHelper();

    private ProgressDialog dialog;
    private boolean cancelable = true;

    public static ProgressDialogHelper getInstance()
    {
        return instance;
    }

    /**
     * Whether the next dialog can be closed with back.
     */
    public ProgressDialogHelper setCancelable(boolean cancelable)
    {
        this.cancelable = cancelable;
        return this;
    }

    public void showProgressWithCancel(Context context, String message)
    {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismiss()
    {
        if (dialog != null)
        {
            try
            {
                dialog.dismiss();
            }
            catch (IllegalArgumentException ignored)
            {
                // the window's activity is already gone
            }
            dialog = null;
        }
    }
}
