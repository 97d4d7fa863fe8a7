/*
 * Shows short toasts from plain text, a string resource or an error, all through one shared
 * instance that holds no state.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil
{
    private static final ToastUtil instance = new ToastUtil();

    public static ToastUtil getInstance()
    {
        return instance;
    }

    public void showShort(Context context, String text)
    {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showShort(Context context, int resId)
    {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the error's message, or its class name when it has none.
     */
    public void showError(Context context, Throwable t)
    {
        String message = t.getMessage();
        // An error built with no message, or an empty one, shows its simple class name, such as
        // "IOException", instead of a blank toast.
        showShort(context, TextUtils.isEmpty(message) ? t.getClass().getSimpleName() : message);
    }
}
