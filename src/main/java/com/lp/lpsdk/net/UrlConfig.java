/*
 * Holds the SDK's server endpoint addresses as public static fields that any code reads directly.
 * They are not final, so the program can reassign them at runtime and later readers see the new
 * value.
 */
package com.lp.lpsdk.net;

public class UrlConfig {

	/**
	 *  更新Url :版本控制信息
	 */
	public static String configVersionUrl = "https://cdn.example/SDK/android/URL_ConfigVersion_game.xml";

	/**
	 * 登录Url
	 */
	public static String loginUrl = "https://api.example/sw-login-game";

	public static String portUrl = "https://api.example/sw-port-game";

	public static String appsMobileUrl = "https://api.example/sw-appsmobile-game";

	public static String appsUrl = "https://api.example/sw-apps-game";

	public static String analyzeUrl = "https://api.example/sw-analyze-game";

	/**
	 * 支付信息 Url
	 */
	public static String pay3Url = "https://api.example/sw-pay3-game";

	/**
	 * 支付信息 Url
	 */
	public static String payUrl = "https://api.example/sw-pay-game";

}
