package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.bean.Goods;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a goods: through the share board (ShareHelper) and through the share dialog
 * (ShareDialog); the outcome reaches the listener, which shows it on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
    /** A screen that hosts shares, as the goods lists do. */
    public static class Host extends BaseActivity
    {
        @Override
        public int getLayoutId()
        {
            return R.layout.share_xml;
        }
    }

    Goods goods()
    {
        Goods goods = new Goods();
        goods.setGoodsNo("g42");
        goods.setTitle("Green tea");
        goods.setPromotion("Two for one");
        goods.setDescription("http://shop-api.example/files/tea.jpg");
        return goods;
    }

    @Test
    public void goodsSharedThroughBoardAndDialogReportOutcome()
    {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // the share board: the goods' title, text, link and image, then a platform
        ShareUtils.shareGoods(host, goods());
        ShareHelper.ShareContent content = ShareHelper.getInstance().content;
        assertEquals("Green tea", content.getTitle());
        assertEquals("Two for one", content.getText());
        assertTrue(content.getTargetUrl(), content.getTargetUrl().contains("goods_id=g42"));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(board).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());

        // the share dialog without WeChat on the device
        ShareUtils.shareGoodsToShop(host, goods(), "7");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cjweixin_share).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals(host.getString(org.cj.R.string.share_no_wx_component), ShadowToast.getTextOfLatestToast());

        // with WeChat present the share goes to the platform, whose outcome reaches the listener
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(host.getPackageManager()).installPackage(weixin);
        ShadowToast.reset();
        ShareUtils.shareGoodsToShop(host, goods(), "7");
        ShadowDialog.getLatestDialog().findViewById(R.id.cjfriend_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
    }
}
