/*
 * One-method callback interface; implementers react in noNPaymentOrderCancel, which takes no
 * arguments and returns nothing.
 */
package com.welleren.app.model.pojo;

public interface IHomePageCallback {

    void noNPaymentOrderCancel();

}
