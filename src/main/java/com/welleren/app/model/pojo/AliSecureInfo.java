/*
 * Serializable holder of four string settings for a payment account (seller, signing key, partner
 * id, partner private key), with plain getters and setters.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class AliSecureInfo implements Serializable 
{
	/**
	 * Fixed so Java-serialized copies stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1873628686086136293L;
	
	//支付账户
	private String SellerID;
	
	//签名密钥
	private String MD5_KEY;
	
	//合作者ID
	private String PartnerID;
	
	//加密密钥
	private String PartnerPrivKey;
	
	public String getSellerID()
	{
		return SellerID;
	}

	public void setSellerID(String sellerID)
	{
		SellerID = sellerID;
	}

	public String getMD5_KEY()
	{
		return MD5_KEY;
	}

	public void setMD5_KEY(String md5_KEY)
	{
		MD5_KEY = md5_KEY;
	}

	public String getPartnerID()
	{
		return PartnerID;
	}

	public void setPartnerID(String partnerID)
	{
		PartnerID = partnerID;
	}

	public String getPartnerPrivKey()
	{
		return PartnerPrivKey;
	}

	public void setPartnerPrivKey(String partnerPrivKey)
	{
		PartnerPrivKey = partnerPrivKey;
	}
}
