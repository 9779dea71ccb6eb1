/*
 * Describes one field of a charge channel form, built by newInstance from string descriptors as
 * static text, a text input or a dropdown. The type string decides which fields get filled.
 * ChargeChannelModel supplies the type codes and collects the items.
 */
package cn.uc.gamesdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 充值类型的item对象
 * 
 */
public class ChargeChannelItem implements Serializable {

	private static final long serialVersionUID = -6685644255702835307L;

	/**
	 * Matches textview, edittext and dropdownlist ignoring case; anything else gives -1, which
	 * newInstance rejects.
	 */
	private static int getTypeInt(String typeString) {
		if (typeString.equalsIgnoreCase("textview")) {
			return ChargeChannelModel.TEXTVIEWITEM;
		} else if (typeString.equalsIgnoreCase("edittext")) {
			return ChargeChannelModel.EDITEXTITEM;
		} else if (typeString.equalsIgnoreCase("dropdownlist")) {
			return ChargeChannelModel.SPINNERITEM;
		}
		return -1;
	}

	public String getDefaultString() {
		return _defaultString;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getReString() {
		return reString;
	}

	public void setReString(String reString) {
		this.reString = reString;
	}

	public void setDefaultString(String _defaultString) {
		this._defaultString = _defaultString;
	}

	public int get_type() {
		return _type;
	}

	public String getTextValue() {
		return textValue;
	}

	public ArrayList<HashMap<String, String>> getSpinnerValues() {
		return spinnerValues;
	}

	public void set_type(int _type) {
		this._type = _type;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}

	public void setSpinnerValues(ArrayList<HashMap<String, String>> spinnerValues) {
		this.spinnerValues = spinnerValues;
	}

	/**
	 * Returns null for an unknown type, or for a dropdown whose two lists don't pair up; id, regex
	 * and color are set for every type, defaultString only for dropdowns.
	 */
	public static ChargeChannelItem newInstance(String typeStrings, String showValue, String selectedValue,
			String idString, String reregex,String color,String defaultString) {
		ChargeChannelItem ccItem = new ChargeChannelItem();
		ccItem.setIdString(idString);
		ccItem.setReString(reregex);
		ccItem.setColor(color);
		switch (getTypeInt(typeStrings)) {
		case ChargeChannelModel.EDITEXTITEM:
			ccItem.setTextValue(showValue);
			ccItem.set_type(ChargeChannelModel.EDITEXTITEM);
			break;
		case ChargeChannelModel.SPINNERITEM:
			ccItem.set_type(ChargeChannelModel.SPINNERITEM);
			ccItem.setDefaultString(defaultString);
			// Options come as parallel comma-separated lists paired by index, so showValue "A,B"
			// with selectedValue "1,2" gives {showValue=A, selectedValue=1} and {showValue=B,
			// selectedValue=2}.
			String[] showArrayStrings = showValue.split(",");
			String[] selectedArrayStrings = selectedValue.split(",");
			if (showArrayStrings.length == selectedArrayStrings.length) {
				ArrayList<HashMap<String, String>> listMaps = new ArrayList<HashMap<String, String>>();
				int total = selectedArrayStrings.length;
				for (int i = 0; i < total; i++) {
					HashMap<String, String> tMap = new HashMap<String, String>();
					tMap.put("showValue", showArrayStrings[i]);
					tMap.put("selectedValue", selectedArrayStrings[i]);
					listMaps.add(tMap);
				}
				ccItem.setSpinnerValues(listMaps);
			} else {
				return null;
			}
			break;
		case ChargeChannelModel.TEXTVIEWITEM:
			ccItem.setTextValue(showValue);
			ccItem.set_type(ChargeChannelModel.TEXTVIEWITEM);
			break;
		default:
			return null;
		}
		return ccItem;
	}

	private String textValue;
	private ArrayList<HashMap<String, String>> spinnerValues;
	private String _defaultString;
	// 0：文本静态显示，1：输入框，2：下拉列表
	private int _type;
	private String reString;
	/**
	 * Starts empty, but newInstance always replaces it with the passed color, which may be null.
	 */
	private String color = "";

	public String getIdString() {
		return idString;
	}

	public void setIdString(String idString) {
		this.idString = idString;
	}

	private String idString;

}
