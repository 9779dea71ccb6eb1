/*
 * Constant server addresses. DEBUG is a compile-time constant, so GAMEURL is fixed when the code
 * is built and changing DEBUG needs a rebuild.
 */
package com.calrania.sanguoage;

/**
 * Server addresses. With DEBUG the token exchange goes to the test server on this machine.
 */
public class SanguoEnvironment {

	public static final boolean DEBUG = true;

	// 测试环境 token 地址
	public static final String DEBUGUC = "https://localhost:18443/oauth/token";
	// 正式环境 token 地址
	public static final String OFFICIALUC = "https://sdk.example/oauth/token";

	// 游戏页面
	public static final String GAMEURL = DEBUG ? "http://localhost/game/index.jsp"
			: "http://game.example/index.jsp";
}
