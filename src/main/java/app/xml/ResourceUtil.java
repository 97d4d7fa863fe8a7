package app.xml;

import android.content.Context;

public class ResourceUtil
{
    /**
     * The id of resource name of type (for example "xml") in the app's package, 0 if there is none.
     */
    public static int getXmlResourceId(Context context, String type, String name)
    {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
