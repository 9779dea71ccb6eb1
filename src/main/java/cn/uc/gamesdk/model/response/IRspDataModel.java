/*
 * Contract for response models filled from the JSON text of a "data" member.
 */
package cn.uc.gamesdk.model.response;

public interface IRspDataModel {

	public void setRspJsonString(String json);

}
