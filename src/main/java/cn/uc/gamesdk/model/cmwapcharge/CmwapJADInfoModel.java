/*
 * Reads four JAD-style attributes, keyed by their hyphenated names, out of a parsed map and into
 * fields. checkValid then reports whether all four are present and non-empty. Any key missing from
 * the map becomes "", so the check fails for it rather than throwing.
 */
package cn.uc.gamesdk.model.cmwapcharge;

import java.util.HashMap;

public class CmwapJADInfoModel {
	private String MIDlet_Jar_URL;
	private String MIDlet_Install_Notify;
	private String MJS_User_ID;
	private String USR_TB_SCID;

	public String getMIDlet_Jar_URL() {
		return MIDlet_Jar_URL;
	}

	public String getMIDlet_Install_Notify() {
		return MIDlet_Install_Notify;
	}

	public String getMJS_User_ID() {
		return MJS_User_ID;
	}

	public String getUSR_TB_SCID() {
		return USR_TB_SCID;
	}

	/**
	 * The map must be non-null. Only these four keys are read, and any other entries are ignored.
	 */
	public CmwapJADInfoModel(HashMap<String, String> paraHashMap)
	{
		if(paraHashMap.containsKey("MIDlet-Jar-URL"))
		{
			this.MIDlet_Jar_URL=paraHashMap.get("MIDlet-Jar-URL");
		}else {
			this.MIDlet_Jar_URL="";
		}
		
		if(paraHashMap.containsKey("MIDlet-Install-Notify"))
		{
			this.MIDlet_Install_Notify=paraHashMap.get("MIDlet-Install-Notify");
		}else {
			this.MIDlet_Install_Notify="";
		}
		if(paraHashMap.containsKey("MJS-User-ID"))
		{
			this.MJS_User_ID=paraHashMap.get("MJS-User-ID");

		}else {
			this.MJS_User_ID="";
		}
		if(paraHashMap.containsKey("USR-TB-SCID"))
		{
			this.USR_TB_SCID=paraHashMap.get("USR-TB-SCID");
		}
		else {
			this.USR_TB_SCID="";
		}
	}
	
	
	/**
	 * True only when every one of the four strings has length above zero. Example: a map holding
	 * only MIDlet-Jar-URL leaves the other three "" and gives false.
	 */
	public boolean checkValid()
	{
		if(   (this.MIDlet_Install_Notify.length()>0)
			&&(this.MIDlet_Jar_URL.length()>0)
			&&(this.MJS_User_ID.length()>0)
			&&(this.USR_TB_SCID.length()>0))
		{
			return true;
		}
		else {
			return false;
		}
	}
}
