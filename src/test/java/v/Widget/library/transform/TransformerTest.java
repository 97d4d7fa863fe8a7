/*
 * Checks each of six page transformers by the alpha, translation, rotation or scale it leaves on a
 * page at position 0.5.
 */
package v.Widget.library.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The six page transformers move a page half way out through NineOldAndroids' ViewHelper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TransformerTest
{
    /**
     * Each transformer gets a fresh view laid out at 100 by 100 pixels, so nothing one transformer
     * sets carries over into another's check.
     */
    View page(BaseTransformer transformer)
    {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 100);
        transformer.transformPage(view, 0.5f);
        return view;
    }

    @Test
    public void halfWayPagesAreMovedFadedOrTurned()
    {
        View fadeScale = page(new FadeScaleTransformer());
        assertEquals(0.5f, fadeScale.getAlpha(), 0.001f);
        assertEquals(-50f, fadeScale.getTranslationX(), 0.001f);
        assertEquals(0.5f, page(new FadeTransformer()).getAlpha(), 0.001f);
        assertEquals(9.375f, page(new RotateDownTransformer()).getRotation(), 0.001f);
        assertEquals(-7.5f, page(new RotateUpTransformer()).getRotation(), 0.001f);
        View rotate = page(new RotateTransformer());
        // Only that some Y rotation is set is checked, not its size, while the alpha must stay
        // fully opaque.
        assertTrue(rotate.getRotationY() != 0);
        assertEquals(1f, rotate.getAlpha(), 0.001f);
        View zoomOut = page(new ZoomOutTransformer());
        // ZoomOut must both shrink the page and fade it.
        assertEquals(0.85f, zoomOut.getScaleX(), 0.001f);
        assertEquals(0.5f, zoomOut.getAlpha(), 0.001f);
    }
}
