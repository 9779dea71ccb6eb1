/*
 * Holds fixed channel and platform identifier strings. An instance reports the current pair, but
 * both fields start at CHANNEL and PLATFORM and have no setter, so every instance returns "gfan_c"
 * and "calrania".
 */
package com.calrania.sanguoage;

public class Channel {

	//主干渠道
	public static final String CHANNEL = "gfan_c";
	//大持渠道
	public static final String DCN = "dcn_c";
	//大持租米渠道
	public static final String DCN1 = "dcn_cwm1";
	//大持租米渠道2
	public static final String DCN2 = "dcn_cwm2";
	//大持租米渠道3
	public static final String DCN3 = "dcn_cwm3";
	public static final String UCLY = "ucly_c";
	//应用汇
	public static final String APPCHINA = "appchina";
	//北辰渠道
	public static final String BEICHEN = "beichen_c";
	//uc平台渠道
	public static final String UC = "uc_c";
	
	public static final String PLATFORM_RR = "renren";
	public static final String PLATFORM_WYX = "wyx";
	public static final String PLATFORM_91 = "91";
	public static final String PLATFORM_UC = "uc";
	public static final String PLATFORM = "calrania";
	
	/**
	 * These defaults are the only values the getters below can ever return.
	 */
	private String nowChannelId = CHANNEL;
	private String nowPlatformId = PLATFORM;

	public String getChannelID() {
		return nowChannelId;
	}
	
	public String getPlatformID() {
		return nowPlatformId;
	}
}
