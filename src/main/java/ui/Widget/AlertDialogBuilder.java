package ui.Widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds and shows an AlertDialog whose buttons call View.OnClickListeners and do not close the
 * dialog by themselves: the listeners call dismiss() when they are done (so a listener can keep
 * the dialog open, e.g. for an empty input).
 */
public class AlertDialogBuilder
{
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;
    private boolean canceledOnTouchOutside = true;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public AlertDialogBuilder(Context context)
    {
        builder = new AlertDialog.Builder(context);
    }

    public AlertDialogBuilder setTitle(int titleRes)
    {
        builder.setTitle(titleRes);
        return this;
    }

    public AlertDialogBuilder setMessage(int messageRes)
    {
        builder.setMessage(messageRes);
        return this;
    }

    public AlertDialogBuilder setMessage(String message)
    {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setView(View view)
    {
        builder.setView(view);
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable)
    {
        builder.setCancelable(cancelable);
        return this;
    }

    public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel)
    {
        canceledOnTouchOutside = cancel;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textRes, View.OnClickListener listener)
    {
        builder.setPositiveButton(textRes, null);
        positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textRes, View.OnClickListener listener)
    {
        builder.setNegativeButton(textRes, null);
        negativeListener = listener;
        return this;
    }

    public void show()
    {
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        // Set after show(), when the buttons exist; this replaces the builder's closing handler.
        if (positiveListener != null)
        {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(positiveListener);
        }
        if (negativeListener != null)
        {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(negativeListener);
        }
    }

    public void dismiss()
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }

    public Dialog getDialog()
    {
        return dialog;
    }
}
