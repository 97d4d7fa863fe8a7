/*
 * Opens the Umeng share panel for WeChat, WeChat Moments, QQ and Qzone and fills it from a
 * ShareContent. A single shared instance keeps the content and listener from the most recent call
 * to share().
 */
package share;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {

    static ShareHelper instance = new ShareHelper();

    final SHARE_MEDIA[] platforms = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,
                                         SHARE_MEDIA.WEIXIN_CIRCLE,
                                         SHARE_MEDIA.QQ,
                                         SHARE_MEDIA.QZONE};

    ShareContent content;
    UMShareListener shareListener;


    private ShareHelper() {
    }

    public static ShareHelper getInstance() {
        if (instance == null)
            instance = new ShareHelper();
        return instance;
    }

    /**
     * content must not be null, because its getters are called right away. Text, title and target
     * URL are added only when non-empty, and media only when non-null. The listener is set as the
     * callback for the share action.
     */
    public void share(Activity activity, ShareContent content, UMShareListener listener) {
        this.content = content;
        this.shareListener = listener;
        ShareAction action = new ShareAction(activity).setDisplayList(platforms);
        if (!TextUtils.isEmpty(this.content.getText()))
            action.withText(this.content.getText());
        if (!TextUtils.isEmpty(this.content.getTitle()))
            action.withTitle(this.content.getTitle());
        if (!TextUtils.isEmpty(this.content.getTargetUrl()))
            action.withTargetUrl(this.content.getTargetUrl());
        action.setCallback(listener);

        if (content.getMedia() != null)
            action.withMedia(this.content.getMedia());
        action.open();
    }

    /**
     * Supplies the parts of a share. Returning null or empty from a getter leaves that part out.
     */
    public interface ShareContent {

        public String getTitle();

        public String getText();

        public String getTargetUrl();

        public UMImage getMedia();

    }

}
