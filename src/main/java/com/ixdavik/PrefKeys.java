/*
 * Preference keys, an action name and two page URLs built once from AppConfig's base URL when the
 * interface initializes.
 */
package com.ixdavik;

import com.solmerex.AppConfig;

public interface PrefKeys {

	String ACTION_START = "START";
	String KEY_DQ_VERSION = "dq_v";
	String KEY_DQ_VERSION2 = "dq_v2";
	String KEY_ACCOUNT = "ACCOUNT";
	String KEY_JLT = "JLT";
	String GOODS_DETAIL_URL = AppConfig.getInstance2().getBaseUrl() + "wechat_mall/page/goods_detail.html?";
	String INDEX_URL = AppConfig.getInstance2().getBaseUrl() + "wechat_mall/page/index.html?";
}
