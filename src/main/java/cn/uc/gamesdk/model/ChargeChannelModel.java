/*
 * Holds one charge channel's id, name and ordered list of form items, and defines the type codes
 * that ChargeChannelItem stores in _type.
 */
package cn.uc.gamesdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChargeChannelModel implements Serializable {
	private static final long serialVersionUID = 7400958266635601976L;
	public static final int TEXTVIEWITEM = 0;
	public static final int EDITEXTITEM = 1;
	public static final int SPINNERITEM = 2;

	private int chid;
	private String chName = "";
	private ArrayList<ChargeChannelItem> channelItem = new ArrayList<ChargeChannelItem>();

	public int getChid() {
		return chid;
	}

	public void setChid(int chid) {
		this.chid = chid;
	}

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}

	public ArrayList<ChargeChannelItem> getChannelItem() {
		return channelItem;
	}

	public void setChannelItem(
			ArrayList<ChargeChannelItem> channelItem) {
		this.channelItem = channelItem;
	}

	/**
	 * Builds the item through ChargeChannelItem.newInstance and skips it without error when that
	 * returns null, so rejected descriptors never reach the list.
	 */
	public void addNewChargeChannelItem(String type, String showValue,
			String selectedValue, String idString, String reregex,String color,String defstring) {
		ChargeChannelItem cciChannelItem = ChargeChannelItem
				.newInstance(type, showValue, selectedValue, idString,  reregex,color,defstring);
		if (cciChannelItem != null) {
			this.channelItem.add(cciChannelItem);
		}
	}
}
