/*
 * Listens for incoming SMS broadcasts and, when a message body contains two fixed keywords, pulls
 * a 4-digit verification code out of it and hands the code to a registered listener. onReceive
 * decodes each PDU in the broadcast into an SmsMessage, filters it by the keywords, strips every
 * non-digit character and forwards the first four digits. setOnSmsValidCodeComeListener must be
 * called before the message arrives, because with no listener set the code is dropped.
 */
package com.welleren.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.welleren.app.utils.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsValidCodeComeReceiver extends BroadcastReceiver {

    /**
     * Holds one listener at a time: a later set call replaces the earlier one, and setting null
     * stops delivery.
     */
    private OnSmsValidCodeComeListener mOnSmsValidCodeComeListener;

    public void setOnSmsValidCodeComeListener(OnSmsValidCodeComeListener onSmsValidCodeComeListener){
        mOnSmsValidCodeComeListener = onSmsValidCodeComeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action fall through and do nothing.
        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            LogUtil.i("PaymentPwdRetrieveActivity", "-----code---------" + bundle);
            if (bundle != null && bundle.get("pdus") != null) {
                Object[] pdus = (Object[]) bundle.get("pdus");
                // Each PDU is decoded and matched on its own, so both keywords must appear within
                // the same part of a multi-part message.
                for (Object pdu : pdus) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                    String msgBody = smsMessage.getMessageBody();
                    if (!TextUtils.isEmpty(msgBody) && msgBody.contains("\u8f66\u5230\u52a0\u6cb9") && msgBody.contains("\u9a8c\u8bc1\u7801") && mOnSmsValidCodeComeListener != null) {
                        // 去掉所有非数字字符，取前4位作为验证码
                        Pattern pattern = Pattern.compile("[^0-9]");
                        Matcher matcher = pattern.matcher(msgBody);
                        // Digits are joined in order across the whole body: for example, a body
                        // holding "4821" and later "5 minutes" gives "48215", and any digits that
                        // appear before the code come first.
                        String s = matcher.replaceAll("").trim().toString();
                        // A part with fewer than four digits is skipped and the loop moves on to
                        // the next PDU.
                        if (s.length() < 4) {
                            continue;
                        }
                        // Keeps only the first four digits: "48215" becomes "4821".
                        s = s.substring(0, 4);
                        mOnSmsValidCodeComeListener.onSmsValidCodeCome(s);
                    }
                }
            }
        }
    }

    public interface OnSmsValidCodeComeListener{
        void onSmsValidCodeCome(String code);
    }
}
