package cn.uc.gamesdk.model.request;

/**
 * Interface for all the ReqDataModels
 * 
 */
public interface IReqDataModel {

}
