/*
 * Holds a login result, which comes from one of two formats. The first is the raw key=value lines
 * of a login reply, parsed by init. The second is the JSON that genJsonString writes, read back by
 * initJson. A raw parse stamps the current time as lastlogin and marks the login fresh.
 * genJsonString saves that time, and initJson marks the login expired once three hours have
 * passed. The usual cycle is: parse the raw reply, set mobilenum, store genJsonString, then
 * rebuild later with jsonParseFlag true.
 */
package cn.uc.gamesdk.model.cmwapcharge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;

public class CmwapLoginModel {

	private String mobilenum="";
	private String hRet="";
	private String status="";
	private String userId="";
	private String key="";
	private long lastlogin=0;
	/**
	 * Defaults to expired. Only a raw parse, or a JSON lastlogin within the limit, clears it.
	 */
	private boolean loginExpiredFlag=true;
	public boolean isLoginExpiredFlag() {
		return loginExpiredFlag;
	}

	/**
	 * 本函数是直接解析返回的Login的值。不是JSON!!!
	 * @param content
	 */
	
	public CmwapLoginModel(String content){
		init(content);
	}
	
	/**
	 * jsonParseFlag为true时按JSON形式解析，否则按原始Login格式解析。
	 * @param content
	 * @param jsonParseFlag
	 */
	
	public CmwapLoginModel(String content,boolean jsonParseFlag)
	{
		if(jsonParseFlag)
		{
			this.initJson(content);
		}else {
			this.init(content);
		}
	}
	
	/**
	 * The raw format never supplies mobilenum, so it has to be set here before genJsonString to be
	 * saved.
	 */
	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}

	public String gethRet() {
		return hRet;
	}

	public String getStatus() {
		return status;
	}

	public String getUserId() {
		return userId;
	}

	public String getKey() {
		return key;
	}

	/**
	 * The key names here match what initJson reads ("hret", "userid", and so on), so the output
	 * parses back into an equal object.
	 */
	public String genJsonString()
	{
		JSONObject jObject=new JSONObject();
		
		try {
			jObject.put("hret", this.hRet);
			jObject.put("status", this.status);
			jObject.put("userid", this.userId);
			jObject.put("key", this.key);
			jObject.put("lastlogin", lastlogin);
			jObject.put("mobilenum", this.mobilenum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jObject.toString();
	}
	
	
	private void init(String content)
	{
		StringReader sr=new StringReader(content);
		BufferedReader bReader=new BufferedReader(sr);
		String line=null;
		// Set before reading, so even empty content counts as a fresh login stamped with the
		// current time.
		lastlogin=System.currentTimeMillis();
		loginExpiredFlag=false;
		do {
			try {
				line=bReader.readLine();
				if(line!=null)
				{
					// The limit of 2 keeps any further '=' inside the value. Example: "key=a=b"
					// gives the name "key" and the value "a=b". Lines with no '=' are skipped.
					String[] parseTmpStrings=line.split("=", 2);
					if(parseTmpStrings.length==2)
					{
						// Names are trimmed and compared ignoring case, but values keep their
						// whitespace. Unknown names are ignored, and a repeated name keeps the
						// last value.
						if(parseTmpStrings[0].trim().equalsIgnoreCase("hret"))
						{
							this.hRet=parseTmpStrings[1];
						}else if (parseTmpStrings[0].trim().equalsIgnoreCase("status")) {
							this.status=parseTmpStrings[1];
						}else if (parseTmpStrings[0].trim().equalsIgnoreCase("userId")) {
							this.userId=parseTmpStrings[1];
						}
						else if (parseTmpStrings[0].trim().equalsIgnoreCase("key")) {
							this.key=parseTmpStrings[1];
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} while (line != null);
	}
	
	private void initJson(String json)
	{

		try {
			JSONObject jObject=new JSONObject(json);
			
			if(jObject.has("hret"))
			{
				this.hRet=jObject.getString("hret");
			}else {
				this.hRet="";
			}
			
			if(jObject.has("status"))
			{
				this.status=jObject.getString("status");
			}else {
				this.status="";
			}
			
			if(jObject.has("userid"))
			{
				this.userId=jObject.getString("userid");
			}else {
				this.userId="";
			}
			
			if(jObject.has("key"))
			{
				this.key=jObject.getString("key"); 
			}
			else {
				this.key="";
			}
			
			// 10800000 ms is 3 × 3600 × 1000. Example: a lastlogin 4 hours old differs by
			// 14,400,000, which exceeds the limit, so the flag is set. One 2 hours old (7,200,000)
			// stays fresh.
			if(jObject.has("lastlogin"))
			{
				this.lastlogin=jObject.getLong("lastlogin");
				// 登录超过3小时即视为过期
				if(System.currentTimeMillis()-lastlogin>10800000L)
				{
					loginExpiredFlag=true;
				}else {
					loginExpiredFlag=false;
				}
			}else 
			{
				loginExpiredFlag=true;

			}
			if(jObject.has("mobilenum"))
			{
				this.mobilenum=jObject.getString("mobilenum");
			}else {
				this.mobilenum="";
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getMobilenum() {
		return mobilenum;
	}

}
