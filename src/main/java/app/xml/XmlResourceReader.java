/*
 * Walks a compiled XML resource with a pull parser and hands each start tag to the subclass's
 * onStartTag, which reads that tag from the parser's current position. The resource id comes from
 * ResourceUtil.getXmlResourceId. A parse or I/O error prints its trace and ends the walk.
 */
package app.xml;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 读取配置文档节点
 * @see ResourceUtil#getXmlResourceId(Context, String, String)
 *        使用示例
 */
public abstract class XmlResourceReader {
    public void read(Context context, String resType, String resName ) {
		Resources resources = context.getResources();
		int id = ResourceUtil.getXmlResourceId(context, resType, resName);
		XmlResourceParser xml = resources.getXml(id);
		int eventType;
		try {
			eventType = xml.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					onStartTag(context, xml);
					break;
				}
				eventType = xml.next();
			}
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	protected abstract void onStartTag(Context context, XmlResourceParser xml);
}
