/*
 * Builds share links for goods, marketer invites and shops and sends them through the Umeng social
 * SDK. shareGoods hands a content object to ShareHelper. The other three open a ShareDialog and
 * map its choice to the WEIXIN or WEIXIN_CIRCLE platform. If the com.tencent.mm package is missing
 * they stop with a toast; otherwise they run a ShareAction with a link, image, text and title.
 * Every success, error and cancel callback shows a toast by casting ctx to BaseActivity, so each
 * caller must pass a BaseActivity.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.MyApplication;

import com.solmerex.AppConfig;
import com.bean.CityBean;
import com.bean.Goods;
import com.bean.OrderDetail;
import com.ixdavik.PrefKeys;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.cj.exception.ResponseException;

import share.ShareDialog;
import share.ShareHelper;

public class ShareUtils {
	/**
	 * The link carries the goods number and uses the goods weight as county_id; the description
	 * string is passed as the image argument and the promotion as the text.
	 */
	public static void shareGoods(final Activity ctx, final Goods goods) {
		final String url = PrefKeys.GOODS_DETAIL_URL + "goods_id="
				+ goods.getGoodsNo() + "&is_client=1&type=1&county_id="+goods.getWeight()+"&stu=1";// 商品详情分享链接
		// The shown code sets no platform here; ShareHelper receives the content and the toast
		// callbacks.
		ShareHelper.getInstance().share(ctx, new ShareHelper.ShareContent() {
					@Override
					public String getTitle() {
						return goods.getTitle();
					}

					@Override
					public String getText() {
						return goods.getPromotion();
					}

					@Override
					public String getTargetUrl() {
						return url;
					}

					@Override
					public UMImage getMedia() {
						return new UMImage(ctx, goods.getDescription());
					}
				}, new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA result) {
						((BaseActivity) ctx).showToast(R.string.share_success);
					}

					@Override
					public void onError(SHARE_MEDIA result, Throwable t) {
						((BaseActivity) ctx).showToast(R.string.share_failed);
					}

					@Override
					public void onCancel(SHARE_MEDIA result) {
						((BaseActivity) ctx).showToast(R.string.share_cancle);
					}
				});
	}

	/**
	 * 分享营销员邀请
	 */
	public static void shareInvite(final Activity ctx, final String phone) {
		// The invite link adds the phone and AppConfig's getMinSdk value, sent as c_s, to the
		// configured base URL.
		final String url = AppConfig.getInstance2().getBaseUrl()
				+ "/wechat_mall/page/yh_user_invite_1_0.html?tel="+phone+"&is_client=1&stu=1&c_s="
				+ AppConfig.getInstance2().getMinSdk();// 营销员分享链接
		new ShareDialog(ctx, new ShareDialog.ShareDialogListener() {
			@Override
			public void onSelected(int status) {
				SHARE_MEDIA platform;
				// Only the two WeChat choices share, and both check the same package; any other
				// status closes without sharing.
				switch (status) {
				case ShareDialog.SHARE_WEIXIN: // 微信好友
					platform = SHARE_MEDIA.WEIXIN;
					if(!isAppInstalled(ctx,"com.tencent.mm")){
						((BaseActivity)ctx).showToast(org.cj.R.string.share_no_wx_component);
						return;
					}
					break;
				case ShareDialog.SHARE_WEIXIN_CIRCLE: // 微信朋友圈
					platform = SHARE_MEDIA.WEIXIN_CIRCLE;
					if(!isAppInstalled(ctx,"com.tencent.mm")){
						((BaseActivity)ctx).showToast(org.cj.R.string.share_no_wx_component);
						return;
					}
					break;
				default:
					return;
				}
				// Invite shares use a fixed bundled logo, a fixed text and the app name as the
				// title.
				new ShareAction(ctx).setPlatform(platform)
						.setCallback(new UMShareListener() {
							@Override
							public void onResult(SHARE_MEDIA result) {
								((BaseActivity) ctx).showToast(R.string.share_success);
							}

							@Override
							public void onError(SHARE_MEDIA result, Throwable t) {
								((BaseActivity) ctx).showToast(R.string.share_failed);
							}

							@Override
							public void onCancel(SHARE_MEDIA result) {
								((BaseActivity) ctx).showToast(R.string.share_cancle);
							}
						}).withTargetUrl(url) //分享内容地址
						.withMedia(new UMImage(ctx, R.mipmap.share_logo)) // 分享中的图片
						.withText("新零售.新生活.智能销售") // 分享描述
						.withTitle(ctx.getResources().getString(org.cj.R.string.app_name)) // 分享标题
						.share();
			}
		}).show();
	}

	/**
	 * 分享
	 */
	public static void shareShop(final Activity ctx, CityBean shop) {
		// The stored OrderDetail acts as the current shop and user record; its fields supply the
		// link, logo, title and text below.
		OrderDetail me = (OrderDetail) MyApplication.getInstance().load(
				OrderDetail.class.getName());
		// An unpaid membership (inStatus "1") blocks shop sharing and shows the pay prompt instead.
		if (me.getInStatus().equals("1")) {
			((BaseActivity) ctx).showToast(R.string.pay_immediate);
			return;
		}
		// When shop is null, shop_id falls back to the stored record's id; user_id always comes
		// from that record's user.
		final String url = PrefKeys.INDEX_URL + "shop_id="
				+ (shop == null ? me.getId() : shop.getId()) + "&is_client=1&user_id="
				+ me.getUser().id;
		new ShareDialog(ctx, new ShareDialog.ShareDialogListener() {
			@Override
			public void onSelected(int status) {
				SHARE_MEDIA platform;
				switch (status) {
				case ShareDialog.SHARE_WEIXIN: // 微信好友
					platform = SHARE_MEDIA.WEIXIN;
					if(!isAppInstalled(ctx,"com.tencent.mm")){
						((BaseActivity)ctx).showToast(org.cj.R.string.share_no_wx_component);
						return;
					}
					break;
				case ShareDialog.SHARE_WEIXIN_CIRCLE: // 微信朋友圈
					platform = SHARE_MEDIA.WEIXIN_CIRCLE;
					if(!isAppInstalled(ctx,"com.tencent.mm")){
						((BaseActivity)ctx).showToast(org.cj.R.string.share_no_wx_component);
						return;
					}
					break;
				default:
					return;
				}
				// The callback is attached first; the link and content are added below once the
				// record's values are read.
				ShareAction shareAction = new ShareAction(ctx)
						.setPlatform(platform).setCallback(new UMShareListener() {
							@Override
							public void onResult(SHARE_MEDIA result) {
								((BaseActivity) ctx).showToast(R.string.share_success);
							}

							@Override
							public void onError(SHARE_MEDIA result, Throwable t) {
								((BaseActivity) ctx).showToast(R.string.share_failed);
							}

							@Override
							public void onCancel(SHARE_MEDIA result) {
								((BaseActivity) ctx).showToast(R.string.share_cancle);
							}
						});
				// Title and logo come from the stored record even when a shop argument was given;
				// an empty logo falls back to the bundled share_logo.
				String logoUrl = me.getLogo();
				String title = me.getShopName();
				// Text falls back to the shop name when no share text is set.
				String content = TextUtils.isEmpty(me.getShareText()) ? me
						.getShopName() : me.getShareText();
						shareAction.withTargetUrl(url) // 分享内容地址
						.withMedia(TextUtils.isEmpty(logoUrl) ? new UMImage(ctx,
								R.mipmap.share_logo) : new UMImage(ctx,
								logoUrl)) // 分享中的图片
						.withText(content) // 分享描述
						.withTitle(title) // 分享标题
						.share();
			}
		}).show();
	}

	/**
	 * Like shareGoods, but the link also names the given shop and the current user, and the
	 * platform is chosen through the app's own dialog.
	 */
	public static void shareGoodsToShop(final Activity ctx, final Goods goods,
			String shopId) {
		// If getCurrentUser throws, order stays null and user_id is appended to the link as an
		// empty value; user_id is the logged-in user's id, shop_id the shop's.
		OrderDetail order = null;
		try {
			order = ((BaseActivity)ctx).getCurrentUser();
		} catch (ResponseException e) {
			e.printStackTrace();
		}
		// For example, shopId "5" puts "&shop_id=5" right after the goods number.
		final String url = PrefKeys.GOODS_DETAIL_URL + "goods_id="
				+ goods.getGoodsNo() + "&shop_id=" + shopId
				+ "&is_client=1&type=1&county_id="+goods.getWeight()+"&stu=1"+"&user_id="+(order == null?"":order.getUser().id);
		new ShareDialog(ctx, new ShareDialog.ShareDialogListener() {
			@Override
			public void onSelected(int status) {
				SHARE_MEDIA platform;
				switch (status) {
				case ShareDialog.SHARE_WEIXIN: // 微信好友
					platform = SHARE_MEDIA.WEIXIN;
					if(!isAppInstalled(ctx,"com.tencent.mm")){
						((BaseActivity)ctx).showToast(org.cj.R.string.share_no_wx_component);
						return;
					}
					break;
				case ShareDialog.SHARE_WEIXIN_CIRCLE: // 微信朋友圈
					platform = SHARE_MEDIA.WEIXIN_CIRCLE;
					if(!isAppInstalled(ctx,"com.tencent.mm")){
						((BaseActivity)ctx).showToast(org.cj.R.string.share_no_wx_component);
						return;
					}
					break;
				default:
					return;
				}
				new ShareAction(ctx).setPlatform(platform)
						.setCallback(new UMShareListener() {
							@Override
							public void onResult(SHARE_MEDIA result) {
								((BaseActivity) ctx).showToast(R.string.share_success);
							}

							@Override
							public void onError(SHARE_MEDIA result, Throwable t) {
								((BaseActivity) ctx).showToast(R.string.share_failed);
							}

							@Override
							public void onCancel(SHARE_MEDIA result) {
								((BaseActivity) ctx).showToast(R.string.share_cancle);
							}
						}).withTargetUrl(url)
						.withMedia(new UMImage(ctx, goods.getDescription()))
						.withText(goods.getPromotion()).withTitle(goods.getTitle())
						.share();
			}
		}).show();
	}
	
	/**
	 * Checks installation by asking for the application info; NameNotFoundException means the
	 * package is absent.
	 */
	static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // With GET_UNINSTALLED_PACKAGES, a package that was removed but kept its data also
            // counts as found.
            pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
