package share;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.c.c_2;
import com.umeng.socialize.media.i;

public class ShareHelper {

    static ShareHelper instance = new ShareHelper();

    final c_2[] platforms = new c_2[]{c_2.WEIXIN,
                                         c_2.WEIXIN_CIRCLE,
                                         c_2.QQ,
                                         c_2.QZONE};

    ShareContent content;
    UMShareListener shareListener;


    private ShareHelper() {
    }

    public static ShareHelper getInstance() {
        if (instance == null)
            instance = new ShareHelper();
        return instance;
    }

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

    public interface ShareContent {

        public String getTitle();

        public String getText();

        public String getTargetUrl();

        public i getMedia();

    }

}
