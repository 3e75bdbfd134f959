/*
 * Empty response type that adds nothing to what ResponseRet holds.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class FastLogin extends ResponseRet implements Serializable {

}
