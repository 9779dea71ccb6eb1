/*
 * Builds signed request parameters for the charge service, turns charge data into JSON, wraps raw
 * responses, and builds the list of pay channels from an XML config. Both parameter builders
 * follow the same pattern: they fill fixed keys, use the current millisecond time as requestId,
 * and sign the map before adding "sign". getChargeChannelCfg downloads the config with up to three
 * GET attempts and falls back to the bundled asset ucgamechcfg.xml when the body is empty.
 * genChargeChannel parses that text, falling back to the same asset when parsing fails. For each
 * paychannel element it gathers that element's direct output children into a ChargeChannelModel.
 */
package cn.uc.gamesdk.handler;

import android.content.Context;

import cn.uc.gamesdk.constants.APIAddrs;
import cn.uc.gamesdk.model.ChargeChannelModel;
import cn.uc.gamesdk.model.request.ChargeDataModel;
import cn.uc.gamesdk.model.request.ChargeModel;
import cn.uc.gamesdk.model.response.ChargeResponseModel;
import cn.uc.gamesdk.net.HttpClient;
import cn.uc.gamesdk.util.SecurityUtil;
import cn.uc.gamesdk.util.UCLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ChargeHandler {
	private final static String TAG = "ChargeHandler";	
	/**
	 * Status values that parseResponseModel sets; they depend only on whether a body arrived.
	 */
	public final static int RESPONSE_CHARGE_SUCCESS = -1;
	public final static int RESPONSE_CHARGE_TIMEOUT = 1;
	
	/**
	 * "sign" is added after the six other entries, so the signature covers exactly those. The same
	 * ts string is both the requestId and the timestamp given to SecurityUtil.sign.
	 */
	public static HashMap<String,String> genHashMapGetParams(ChargeModel paramChargeModel) 
    {
		HashMap<String,String> hashGetParamsHashMap = new HashMap<String, String>();

		hashGetParamsHashMap.put("appId", paramChargeModel.getAppId());
		hashGetParamsHashMap.put("accessToken", paramChargeModel.getAccessToken());
		hashGetParamsHashMap.put("v", "1.0");
		hashGetParamsHashMap.put("format", "json");
		String ts =  String.valueOf(System.currentTimeMillis());

		hashGetParamsHashMap.put("requestId",	ts);
		hashGetParamsHashMap.put("data", paramChargeModel.getData());

		String signString = SecurityUtil.sign(paramChargeModel.getAppId(), 
				paramChargeModel.getSecret(),ts, hashGetParamsHashMap);
		
		hashGetParamsHashMap.put("sign", signString);
		
		return hashGetParamsHashMap;
    }

	/**
	 * Serialises a fixed set of ten fields; the result is what a caller puts into ChargeModel data
	 * for genHashMapGetParams.
	 */
	public static String chargeData2JsonString(ChargeDataModel chargeDataModel) throws JSONException 
    {
        JSONObject jObject = new JSONObject();
        jObject.put("payType", 	chargeDataModel.getPayType());
        jObject.put("cardAmount", 	chargeDataModel.getCardAmount());
        jObject.put("cardNo", 	chargeDataModel.getCardNo());
        jObject.put("cardPassword", 	chargeDataModel.getCardPassword());
        jObject.put("payAmount", 	chargeDataModel.getPayAmount());
        jObject.put("uid", 	chargeDataModel.getUid());
        jObject.put("cpId", 	chargeDataModel.getCpId());
        jObject.put("gameId", 	chargeDataModel.getGameId());
        jObject.put("serverId", 	chargeDataModel.getServerId());
        jObject.put("channelId", 	chargeDataModel.getChannelId());
        return jObject.toString();
    }
	
	/**
	 * Only the length is checked. An empty string gives RESPONSE_CHARGE_TIMEOUT (1), and any other
	 * text, including an error body, gives RESPONSE_CHARGE_SUCCESS (-1).
	 */
	public static ChargeResponseModel parseResponseModel(String jsonResult)
	{
		ChargeResponseModel chargeResponseModel = new ChargeResponseModel(jsonResult,0);
		if (jsonResult.length() == 0){
			chargeResponseModel.setResponsestatus(RESPONSE_CHARGE_TIMEOUT);
		}else
			chargeResponseModel.setResponsestatus(RESPONSE_CHARGE_SUCCESS);
		return chargeResponseModel;
	}
	/**
	 * Signs like genHashMapGetParams, but builds data inline and returns a query string instead of
	 * a map. Example: uid 42 gives data {"uid":42}.
	 */
	public static String genChargeHistoryGetParams(ChargeModel paramChargeModel,long uid) 
    {
		String paramsString = "";
		HashMap<String,String> hashGetParamsHashMap = new HashMap<String, String>();

		hashGetParamsHashMap.put("appId", paramChargeModel.getAppId());
		hashGetParamsHashMap.put("accessToken", paramChargeModel.getAccessToken());
		hashGetParamsHashMap.put("v", "1.0");
		hashGetParamsHashMap.put("format", "json");
		String ts =  String.valueOf(System.currentTimeMillis());

		hashGetParamsHashMap.put("requestId",	ts);
		String dataJson = "{\"uid\":"+uid+"}";
		hashGetParamsHashMap.put("data", dataJson);

		String signString = SecurityUtil.sign(paramChargeModel.getAppId(), 
				paramChargeModel.getSecret(),ts, hashGetParamsHashMap);
		
		hashGetParamsHashMap.put("sign", signString);
		
		// Values are URL-encoded as UTF-8 and keys are left as they are. HashMap iteration order
		// decides the parameter order, so that order is not fixed.
		for (Map.Entry<String, String> entry : hashGetParamsHashMap.entrySet()) {
			try {
				paramsString += entry.getKey()+"="+URLEncoder.encode(entry.getValue(),"UTF-8")+"&";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} 
		// Strips the trailing "&" left by the loop; the length guard keeps substring off an empty
		// string.
		if (paramsString.length() > 0)
			paramsString = paramsString.substring(0 ,paramsString.length()-1 );
		return paramsString;
    }
	
	@SuppressWarnings("deprecation")
	private static String getChargeChannelCfg(Context paramContext) 
	{
		HttpClient httpClient = new HttpClient(paramContext);
		
		// Trace of the do-while: the first request is always sent. After it, --3 gives 2 and a
		// retry; after the second, 1 and a retry; after the third, 0 and a stop. That makes at
		// most three attempts, ending early on a 200 response.
		int iRetryTimes = 3;
		String wholeRequestString = APIAddrs.getChargecfgaddr(paramContext);
		String retContent = "";
		HashMap<String, String> getParams = new HashMap<String, String>();
		
		do{
			retContent = httpClient.getBodyStrByGet(wholeRequestString, getParams, "utf-8");
		}while((--iRetryTimes > 0)&&(httpClient.getM_ResponseCode() != HttpStatus.SC_OK));
		// fall back to the bundled config when the download gave nothing
		if (retContent.length() <= 0) retContent = getFromAssets("ucgamechcfg.xml",paramContext);
		return retContent;
	}
	
	/**
	 * Reads an asset line by line and joins the lines with no separator between them. On any
	 * exception it returns "" or whatever it had read up to that point.
	 */
	private static String getFromAssets(String fileName,Context paramContext){   
        String result = "";   
        BufferedReader bufReader = null;
        try { 
        	InputStreamReader inputReader = new InputStreamReader(paramContext.getResources().getAssets().open(fileName));   
            bufReader = new BufferedReader(inputReader);   
            String line="";   
            while((line = bufReader.readLine()) != null)   
                result += line;   
        } catch (Exception e) {   
            e.printStackTrace();   
        } finally {
            if (bufReader != null)
                try { bufReader.close(); } catch (IOException e) { e.printStackTrace(); }
        }   
        return result;   
    } 
	
	/**
	 * Returns an empty list when the config text is empty or when both the downloaded and bundled
	 * texts fail to parse.
	 */
	public static ArrayList<ChargeChannelModel> genChargeChannel(Context paramContext) 
	{
		ArrayList<ChargeChannelModel> retCCMs = new ArrayList<ChargeChannelModel>();
		String xmlCfg = getChargeChannelCfg(paramContext);
		if ((xmlCfg != null)&&(xmlCfg.length() > 0)) 
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			try {
				// With DOCTYPE declarations disallowed, a document that contains one throws
				// SAXException and so falls back to the bundled asset. A parser that does not know
				// this feature throws ParserConfigurationException; it is ignored and parsing goes
				// ahead without the setting.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
			DocumentBuilder builder;
			Document doc = null;
			try {
				builder = factory.newDocumentBuilder();
				try {
					doc = builder.parse(new ByteArrayInputStream(xmlCfg.getBytes()));
				} catch (SAXException e) {
					// downloaded text that is no XML: the bundled config instead
					doc = builder.parse(new ByteArrayInputStream(getFromAssets("ucgamechcfg.xml", paramContext).getBytes()));
				}
				Element root = doc.getDocumentElement();
				NodeList nodeList = root.getElementsByTagName("paychannel");

				for (int i = 0; i < nodeList.getLength(); i++) {
					ChargeChannelModel ccm = new ChargeChannelModel();
					Node nd = nodeList.item(i);
					// paychannelid is parsed as a decimal int, and name is read as it stands.
					int chid = Integer.parseInt(nd.getAttributes()
							.getNamedItem("paychannelid").getNodeValue());
					ccm.setChid(chid);
					String chName = nd.getAttributes().getNamedItem("name")
							.getNodeValue();
					ccm.setChName(chName);
					// Every output element in the document is fetched for each channel and then
					// filtered by parent. Only direct children of the current paychannel count. An
					// output under channel 2, or one nested deeper inside channel 1, is skipped
					// while channel 1 is built.
					NodeList nodeOutputList = root
							.getElementsByTagName("output");

					int childCount = nodeOutputList.getLength();
					for (int j = 0; j < childCount; j++) {

						// only the outputs that belong to the current channel
						if (nodeOutputList.item(j).getParentNode() == nd) {
							// type is read directly, while value, spinvalue, id, re, color and
							// default each fall back to "" when the attribute is absent.
							String type = nodeOutputList.item(j)
									.getAttributes().getNamedItem("type")
									.getNodeValue();
							String showValue = "";
							if (nodeOutputList.item(j).getAttributes()
									.getNamedItem("value") != null) {
								showValue = nodeOutputList.item(j)
										.getAttributes().getNamedItem("value")
										.getNodeValue();
							}
							String selectedValue = "";
							if (nodeOutputList.item(j).getAttributes()
									.getNamedItem("spinvalue") != null) {
								selectedValue = nodeOutputList.item(j)
										.getAttributes()
										.getNamedItem("spinvalue")
										.getNodeValue();
							}
							String idString = "";
							if (nodeOutputList.item(j).getAttributes()
									.getNamedItem("id") != null) {
								idString = nodeOutputList.item(j)
										.getAttributes().getNamedItem("id")
										.getNodeValue();
							}
							String reString = "";
							if (nodeOutputList.item(j).getAttributes()
									.getNamedItem("re") != null) {
								reString = nodeOutputList.item(j)
										.getAttributes().getNamedItem("re")
										.getNodeValue();
							}
							String colorString = "";
							if (nodeOutputList.item(j).getAttributes()
									.getNamedItem("color") != null) {
								colorString = nodeOutputList.item(j)
										.getAttributes().getNamedItem("color")
										.getNodeValue();
							}
							String defaultValueString = "";
							if (nodeOutputList.item(j).getAttributes()
									.getNamedItem("default") != null) {
								defaultValueString = nodeOutputList.item(j)
										.getAttributes()
										.getNamedItem("default").getNodeValue();
							}

							ccm.addNewChargeChannelItem(type, showValue,
									selectedValue, idString, reString,
									colorString, defaultValueString);
							UCLog.LogDebug(
									TAG,
									type + ":" + showValue + ":"
											+ selectedValue + ":" + idString);
						}
					}
					// A channel is added even when it has no output children.
					retCCMs.add(ccm);
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return retCCMs;
	}
	
	
}
