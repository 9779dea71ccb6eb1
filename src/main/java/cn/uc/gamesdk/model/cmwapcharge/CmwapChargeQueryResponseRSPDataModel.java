/*
 * Holds the rsp_data of a charge query: a result code, three URLs, two delays, ua and payKey.
 * initData parses it, and is reached through the string constructor or setRspJsonString. Field
 * initialisers give one set of defaults, while parsing replaces each missing key with a different
 * fallback. The values a caller sees therefore depend on which path filled the object.
 */
package cn.uc.gamesdk.model.cmwapcharge;

import cn.uc.gamesdk.model.response.IRspDataModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CmwapChargeQueryResponseRSPDataModel implements IRspDataModel{
	/**
	 * These initial values hold only for the no-arg constructor, or for fields that a failed parse
	 * never reached. Example: the body {"result":0} parses to delay_down 0 and delay_login 0, not
	 * 30 and 40.
	 */
	private int result=-1;
	private String down_url="";
	private String refer_url="";
	private String login_url="";
	private int delay_down=30;
	private int delay_login=40;
	private String ua="";
	private String payKey="";
	public CmwapChargeQueryResponseRSPDataModel(){
	}
	
	public CmwapChargeQueryResponseRSPDataModel(String jsonString)
	{
		this.initData(jsonString);
	}
	
	public int getResult() {
		return result;
	}

	public String getDown_url() {
		return down_url;
	}

	public String getRefer_url() {
		return refer_url;
	}

	public String getLogin_url() {
		return login_url;
	}

	public int getDelay_down() {
		return delay_down;
	}

	public int getDelay_login() {
		return delay_login;
	}

	public String getUa() {
		return ua;
	}

	public String getPayKey() {
		return payKey;
	}

	private void initData(String jsonString)
	{
		try {
			JSONObject joObject=new JSONObject(jsonString);
			// A missing result key gives -2, which is kept distinct from the -1 initial value of
			// an object that was never parsed.
			if(joObject.has("result"))
			{
				// If a getInt call throws here or below, parsing stops. Fields already read keep
				// their parsed values, and the later ones keep whatever they held before.
				this.result=joObject.getInt("result");
			}else {
				this.result=-2;
			}
			if(joObject.has("down_url"))
			{
				this.down_url=joObject.getString("down_url");
			}else {
				this.down_url="";
			}
			if(joObject.has("refer_url"))
			{
				this.refer_url=joObject.getString("refer_url");
			}else {
				this.refer_url="";
			}
			if(joObject.has("login_url"))
			{
				this.login_url=joObject.getString("login_url");
			}else {
				this.login_url="";
			}
			// A missing delay is 0, not the field's initial 30 or 40.
			if(joObject.has("delay_down"))
			{
				this.delay_down=joObject.getInt("delay_down");
			}else {
				this.delay_down=0;
			}
			if(joObject.has("delay_login"))
			{
				this.delay_login=joObject.getInt("delay_login");
			}else {
				this.delay_login=0;
			}
			if(joObject.has("ua"))
			{
				this.ua=joObject.getString("ua");
			}else {
				this.ua="";
			}
			if(joObject.has("payKey"))
			{
				this.payKey=joObject.getString("payKey");
			}else {
				this.payKey="";
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
	}

	@Override
	public void setRspJsonString(String json) {
		this.initData(json);
	}
	
}
