/*
 * Checks that XmlResourceReader, given a resource type and name, passes each start tag of that
 * resource to onStartTag: an anonymous subclass collects the tag names, and the one-item result
 * means the layout has exactly one element, a TextView.
 */
package app.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmlResourceReaderTest
{
    @Test
    public void deliversEachStartTagOfTheNamedResource()
    {
        Context context = RuntimeEnvironment.getApplication();
        // A zero id would mean the lookup failed, so checking it first separates a missing
        // resource from a reader that delivers nothing.
        assertTrue(ResourceUtil.getXmlResourceId(context, "layout", "simple_list_item") != 0);
        final List<String> tags = new ArrayList<>();
        new XmlResourceReader()
        {
            @Override
            protected void onStartTag(Context context, XmlResourceParser xml)
            {
                tags.add(xml.getName());
            }
        }.read(context, "layout", "simple_list_item");
        assertEquals(Arrays.asList("TextView"), tags);
    }
}
