/*
 * Static helpers that build modal dialogs through AlertDialogBuilder, showing a message or a
 * custom view with an OK button and, in some variants, a Cancel button. Each helper sets the
 * content, turns off cancelling by back press and outside touch, wires buttons that notify an
 * optional listener and dismiss the dialog, then calls show(). The *Res variants look up a string
 * resource and hand it to the text versions, and results come back through the three nested
 * listener interfaces.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import org.cj.R;

import ui.Widget.AlertDialogBuilder;

public class DialogUtil {

    /**
     * Shows OK and Cancel, where Cancel only closes the dialog. showConfirmRes also takes a
     * resource id but delegates to showConfirmText, which has only an OK button.
     */
    public static void showConfirm(Context context, int contentRes, final ConfirmListener listener) {
        final AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setMessage(contentRes)
               .setCancelable(false)
               .setCanceledOnTouchOutside(false)
               .setPositiveButton(R.string.dialog_ok, new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // The listener runs before dismiss(), so the dialog is still open while it
                       // runs. With a null listener, OK just closes the dialog.
                       if (listener != null)
                           listener.onConfirm();
                       builder.dismiss();
                   }
               })
               .setNegativeButton(R.string.dialog_cancel, new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       builder.dismiss();
                   }
               });
        builder.show();
    }

    /**
     * A titleRes of -1 leaves the title out. OK hands the same contentView back to the listener so
     * the caller can read what was entered in it.
     */
    public static void showViewConfirm(Context context, int titleRes, final View contentView, final ViewConfirmListener listener) {
        final AlertDialogBuilder builder = new AlertDialogBuilder(context);
        if (titleRes != -1) {
            builder.setTitle(titleRes);
        }
        builder.setView(contentView)
               .setCancelable(false)
               .setCanceledOnTouchOutside(false)
               .setPositiveButton(R.string.dialog_ok, new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       if (listener != null)
                           listener.onConfirm(contentView);
                       builder.dismiss();
                   }
               })
               .setNegativeButton(R.string.dialog_cancel, new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       builder.dismiss();
                   }
               });
        builder.show();
        // Clearing these two flags lets focusable children of contentView, such as text fields,
        // take focus and open the soft keyboard. The input mode starts with the keyboard hidden
        // and resizes the window when the keyboard appears. The window is reached through
        // getDialog() after show().
        builder.getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                                           WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        builder.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                                                                 WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The title is optional, and -1 skips it. Cancel closes the dialog and also notifies
     * cancelListener when one is given.
     */
    public static void showTitledMessageWithCancel(Context context, int titleRes, String content, final ConfirmListener listener, final CancelListener cancelListener) {
        final AlertDialogBuilder builder = new AlertDialogBuilder(context);
        if (titleRes != -1) {
            builder.setTitle(titleRes);
        }
        builder.setMessage(content)
               .setCancelable(false)
               .setCanceledOnTouchOutside(false)
               .setPositiveButton(R.string.dialog_ok, new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       if (listener != null)
                           listener.onConfirm();
                       builder.dismiss();
                   }
               })
               .setNegativeButton(R.string.dialog_cancel, new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // The dialog is dismissed before cancelListener runs, the reverse of the OK
                       // path.
                       builder.dismiss();
                       if (cancelListener != null)
                           cancelListener.onCancel();
                   }
               });
        builder.show();
    }

    public static void showTitledMessageWithCancelRes(Context context, int titleRes, int contentRes, final ConfirmListener listener, final CancelListener cancelListener) {
        showTitledMessageWithCancel(context, titleRes, context.getString(contentRes), listener, cancelListener);
    }

    public static void showConfirmRes(Context context, int contentRes, final ConfirmListener listener) {
        showConfirmText(context, context.getString(contentRes), listener);
    }

    public static void showConfirmText(Context context, String content, final ConfirmListener listener) {
        final AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setMessage(content)
               .setCancelable(false)
               .setCanceledOnTouchOutside(false)
               .setPositiveButton(R.string.dialog_ok, new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       if (listener != null)
                           listener.onConfirm();
                       builder.dismiss();
                   }
               });
        builder.show();
    }

    /**
     * This variant has no -1 check, so titleRes is always passed to setTitle.
     */
    public static void showTitledMessage(Context context, int titleRes, String message, final ConfirmListener listener) {
        final AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(titleRes)
               .setMessage(message)
               .setCancelable(false)
               .setCanceledOnTouchOutside(false)
               .setPositiveButton(R.string.dialog_ok, new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       if (listener != null)
                           listener.onConfirm();
                       builder.dismiss();
                   }
               });
        builder.show();
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface ViewConfirmListener {
        public void onConfirm(View view);
    }
}
