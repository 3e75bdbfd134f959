package com.welleren.app.model.pojo;

import com.welleren.app.model.BaseResponse;

import java.io.Serializable;

/**
 * Declares no fields of its own, so instances hold only what BaseResponse holds.
 */
public class UpdateInvoiceInfo extends BaseResponse implements Serializable{

	
}
