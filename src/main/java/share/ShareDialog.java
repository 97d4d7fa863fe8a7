/*
 * A full-width dialog at the bottom of the screen that lets the user pick one of four share
 * targets or cancel. Clicks on the five buttons in the share_xml layout map to a SHARE_* code, or
 * to 0 for cancel. The dialog then dismisses itself and passes the code to ShareDialogListener.
 */
package share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.socialize.UMShareListener;

import org.cj.payshare.R;

public class ShareDialog extends Dialog {

    /**
     * Each code is distinct and is reported to onSelected, and 0 is kept for cancel.
     */
    public static final int SHARE_WEIXIN = 0x11;
    public static final int SHARE_WEIXIN_CIRCLE = 0x22;
    public static final int SHARE_QQ = 0x33;
    public static final int SHARE_QZONE = 0x44;


    Context context;
    ShareDialogListener listener;

    UMShareListener shareListener;

    public ShareDialog(Context context, ShareDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    public void showShareDialog(UMShareListener shareListener) {
        this.shareListener = shareListener;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_xml);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // The empty background and zero decor padding, together with a layout width equal to the
        // display width, let the layout reach both edges of the screen.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.getDecorView().setPadding(0, 0, 0, 0);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        getWindow().setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids outside this chain are ignored, so a new button needs its own branch here
                // and its own listener registration below.
                int id = view.getId();
                if (id == R.id.cjweixin_share) {
                    onShareSelected(SHARE_WEIXIN);
                } else if (id == R.id.cjfriend_share) {
                    onShareSelected(SHARE_WEIXIN_CIRCLE);
                } else if (id == R.id.cjqq_share) {
                    onShareSelected(SHARE_QQ);
                } else if (id == R.id.cjqzone_share) {
                    onShareSelected(SHARE_QZONE);
                } else if (id == R.id.cancle_share) {
                    onShareSelected(0);
                }
            }
        };
        findViewById(R.id.cjweixin_share).setOnClickListener(shareClickListener);
        findViewById(R.id.cjfriend_share).setOnClickListener(shareClickListener);
        findViewById(R.id.cjqq_share).setOnClickListener(shareClickListener);
        findViewById(R.id.cjqzone_share).setOnClickListener(shareClickListener);
        findViewById(R.id.cancle_share).setOnClickListener(shareClickListener);
    }

    public void onShareSelected(int type) {
        // The dialog is dismissed first, so the listener can start sharing or open another window
        // without this dialog on top. With a null listener, it just closes.
        this.dismiss();
        if (listener != null) {
            listener.onSelected(type);
        }
    }

    public interface ShareDialogListener {
        void onSelected(int type);
    }
}
