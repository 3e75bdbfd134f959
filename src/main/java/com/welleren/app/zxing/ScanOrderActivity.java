package com.welleren.app.zxing;

/**
 * 扫码下单：选站弹框与换站页打开的扫码界面。不带未支付订单进入，扫码后按 CaptureActivity
 * 的流程先查未支付订单，再解析二维码进入一键加油或便利店。
 */
public class ScanOrderActivity extends CaptureActivity {
}
