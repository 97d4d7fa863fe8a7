package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.ContentItem;

import org.xmlpull.v1.XmlSerializer;

/**
 * Sends operation "type" for one dynamic, identified by the dynamic's value field.
 */
public class DynamicOperateRequest extends BaseRequest {

    private ContentItem dynamic;
    private int type;

    public DynamicOperateRequest(int type, ContentItem dynamic) {
        this.type = type;
        this.dynamic = dynamic;
    }

    @Override
    protected String getPath() {
        return "yh_user_dynamic_operate" + super.getPath();
    }

    /**
     * Returns the same object passed in, so the caller can update that item once the call
     * finishes.
     */
    public ContentItem getDynamic() {
        return dynamic;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
        serializer.attribute(null, "dynamic_id", dynamic.getValue());
        serializer.attribute(null, "type", String.valueOf(type));
    }
}
