/*
 * Shows two dialogs through DialogHelper's shared instance on a Robolectric activity and presses
 * one button on each, logging the callbacks into `calls`. The last argument of showDialog decides
 * whether the negative button is visible. Each press must reach its callback and close its dialog.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogHelperTest
{
    /**
     * The callback log, appended in call order.
     */
    String calls = "";

    DialogHelper.ConfirmCallback callback = new DialogHelper.ConfirmCallback()
    {
        @Override
        public void onConfirm()
        {
            calls += "confirm;";
        }

        @Override
        public void onCancel()
        {
            calls += "cancel;";
        }
    };

    @Test
    public void cancelButtonOnlyWhenAskedAndButtonsReachTheCallback()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // false: no cancel button wanted, which the check below sees as a GONE negative button.
        DialogHelper.getInstance().showDialog("提示", "msg", activity, callback, false);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("msg", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work may be posted, so the looper is idled before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        // true: the negative button is shown and can be pressed.
        DialogHelper.getInstance().showDialog("提示", "again", activity, callback, true);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Positive leads to onConfirm and negative to onCancel, once each, in that order.
        assertEquals("confirm;cancel;", calls);
        assertFalse(dialog.isShowing());
    }
}
