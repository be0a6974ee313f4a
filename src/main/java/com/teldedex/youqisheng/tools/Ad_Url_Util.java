/*
 * Checks URLs against the adBlockUrl string array and builds page script that uses the same
 * entries as element ids.
 */
package com.teldedex.youqisheng.tools;

import android.content.Context;

import com.teldedex.youqisheng.R;

public class Ad_Url_Util {

	public static boolean hasAd(Context ctx, String url) {
		boolean ad = false;
		String[] adUrls = ctx.getResources().getStringArray(R.array.adBlockUrl);
		for (String adUrl : adUrls) {
			// A plain substring match: any entry found anywhere in the URL marks it as an ad.
			if (url.contains(adUrl)) {
				ad = true;
				break;
			}
		}

		return ad;
	}

	/**
	 * 根据需要去除的div的id，动态生成要注入的javascript代码
	 */
	public static String getClearAdDivJs(Context ctx) {
		String js = "javascript:";
		String[] adDivIdUrls = ctx.getResources()
				.getStringArray(R.array.adBlockUrl);
		// For entries a and b this appends removal code for getElementById('a') in adDiv0 and for
		// 'b' in adDiv1, and the indexed names keep the variables distinct.
		for (int i = 0; i < adDivIdUrls.length; i++) {
			js = js
					+ ("var adDiv" + i + "= document.getElementById('"
							+ adDivIdUrls[i] + "');" + "if(adDiv" + i + " != null)"
							+ "adDiv" + i + ".parentNode.removeChild(adDiv" + i
							+ ");");
		}
		return js;
	}
}
