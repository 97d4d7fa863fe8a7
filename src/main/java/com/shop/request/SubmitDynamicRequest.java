/*
 * Posts a dynamic: the session and app attributes go on the request element, then a content child
 * holds the text and an img_list child holds one img element per media entry sent.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.ContentItem;
import com.bean.MediaBean;

import org.xmlpull.v1.XmlSerializer;

public class SubmitDynamicRequest extends BaseRequest {

    private ContentItem dynamic;

    public SubmitDynamicRequest(ContentItem dynamic) {
        this.dynamic = dynamic;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        // All attributes of the request element come before the content tag, as XmlSerializer
        // rejects attributes once child content has started.
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
        serializer.attribute(null, "c_v", AppConfig.getInstance2().getBaseUrl());
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.startTag(null, "content");
        serializer.text(dynamic.getContent());
        serializer.endTag(null, "content");
        serializer.startTag(null, "img_list");
        // the last entry of the media list is not sent
        for (int i = 0; i < dynamic.getMedia().size() - 1; i++) {
            MediaBean mediaBean = dynamic.getMedia().get(i);
            serializer.startTag(null, "img");
            serializer.attribute(null, "img", mediaBean.getImg());
            // Type 1 sends only the image, and any other type is sent as 2 with the video
            // attribute as well.
            if (mediaBean.getType() == 1) {
                serializer.attribute(null, "type", String.valueOf(1));
            } else {
                serializer.attribute(null, "type", String.valueOf(2));
                serializer.attribute(null, "video", mediaBean.getVideo());
            }
            serializer.endTag(null, "img");
        }

        serializer.endTag(null, "img_list");
    }

    @Override
    protected String getPath() {
        return "yh_user_submit_dynamic" + super.getPath();
    }
}
