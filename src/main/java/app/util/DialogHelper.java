package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public class DialogHelper
{
    private static final DialogHelper instance = new DialogHelper();

    public static DialogHelper getInstance()
    {
        return instance;
    }

    public interface ConfirmCallback
    {
        void onConfirm();

        void onCancel();
    }

    /**
     * A titled message with an OK button; with cancel it also has a Cancel button. The buttons
     * call the callback (when there is one); the dialog is not closed by back or outside touches.
     */
    public void showDialog(String title, String message, Activity activity, final ConfirmCallback callback, boolean cancel)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(org.cj.R.string.dialog_ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        if (callback != null)
                            callback.onConfirm();
                    }
                });
        if (cancel)
        {
            builder.setNegativeButton(org.cj.R.string.dialog_cancel, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    if (callback != null)
                        callback.onCancel();
                }
            });
        }
        builder.show();
    }

    /**
     * Shows view in a dialog that a touch outside closes.
     */
    public void showView(Activity activity, View view)
    {
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
