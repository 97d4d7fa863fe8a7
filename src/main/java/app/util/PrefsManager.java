package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's SharedPreferences. Strings are stored as they are; other objects are stored as
 * Base64 text of their Java serialization and come back as objects from getValue.
 */
public class PrefsManager
{
    private static final PrefsManager instance = new PrefsManager();

    private SharedPreferences prefs;

    public static PrefsManager getInstance()
    {
        return instance;
    }

    public void init(Context context, String name)
    {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putValue(String key, String value)
    {
        prefs.edit().putString(key, value).commit();
    }

    public void putValue(String key, Object value) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(value);
        out.close();
        prefs.edit().putString(key, StringCodec.encode(bytes.toByteArray())).commit();
    }

    /**
     * The stored object or string under key, or def when nothing is stored.
     */
    public Object getValue(String key, Object def) throws IOException, ClassNotFoundException
    {
        String stored = prefs.getString(key, null);
        if (stored == null)
            return def;
        byte[] bytes;
        try
        {
            bytes = StringCodec.decode(stored);
        }
        catch (IllegalArgumentException e)
        {
            return stored;
        }
        // A serialized object starts with the stream magic 0xACED; anything else is a plain string.
        if (bytes.length < 2 || (bytes[0] & 0xFF) != 0xAC || (bytes[1] & 0xFF) != 0xED)
            return stored;
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try
        {
            return in.readObject();
        }
        finally
        {
            in.close();
        }
    }

    public boolean contains(String key)
    {
        return prefs.contains(key);
    }

    public boolean remove(String key)
    {
        return prefs.edit().remove(key).commit();
    }
}
