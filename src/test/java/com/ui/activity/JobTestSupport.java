package com.ui.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.ApiClient;

import java.util.function.BooleanSupplier;

import net.http.request.BaseRequest;

import org.robolectric.Robolectric;

/**
 * What the job tests share: running the main looper until a condition holds, sending a request
 * outside any screen and waiting for its parsed reply, waiting for a started screen, typing.
 */
public final class JobTestSupport
{
    private JobTestSupport()
    {
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads); returns whether it holds. */
    public static boolean await(BooleanSupplier condition) throws Exception
    {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** Sends a request the way screens do, outside any screen; returns it parsed. */
    public static <T extends BaseRequest> T send(T request) throws Exception
    {
        final BaseRequest[] done = new BaseRequest[1];
        final Throwable[] failed = new Throwable[1];
        new ApiClient(Robolectric.buildActivity(Activity.class).setup().get(), new ApiClient.RequestCallback()
        {
            public void onSuccess(BaseRequest r)
            {
                done[0] = r;
            }

            public void onFailure(BaseRequest r, Throwable t)
            {
                failed[0] = t;
            }

            public void onError(Throwable t)
            {
                failed[0] = t;
            }
        }).send(request, null, 0, 0);
        assertTrue(await(() -> done[0] != null || failed[0] != null));
        assertNull(failed[0]);
        return request;
    }

    public static Intent awaitStarted(Activity activity) throws Exception
    {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void type(Activity activity, int id, String text)
    {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
