package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

/**
 * Declares no fields of its own, so instances hold only what ResponseRet holds.
 */
public class UpdateInvoiceInfo extends ResponseRet implements Serializable{

	
}
