package com.welleren.app.config;

/**
 * 统计事件
 */
public class Statistics {

    /**
     * 充油（扫码）活动
     */
    public static final String EVENT_ACTIVITIES_FEATURED = "event_activities_featured";

    /**
     * 充油（减免）活动
     */
    public static final String EVENT_GAS = "event_gas";

    /**
     * 充油（减免）活动-减免完成页面
     */
    public static final String EVENT_GAS_DONE = "event_gas_done";

    /**
     * 充油（减免）活动-减免中抽奖按钮
     */
    public static final String EVENT_GAS_DONE_DRAW = "event_gas_done_draw";

    /**
     * 充油（减免）活动-完成页面右上角分享
     */
    public static final String EVENT_GAS_DONE_RIGHT_TOP_SHARE = "event_gas_done_right_top_share";

    /**
     * 充油（减免）活动-完成页面Layer分享
     */
    public static final String EVENT_GAS_DONE_LAYER_SHARE = "event_gas_done_layer_share";

    /**
     * 充油（减免）活动-下单支付页面
     */
    public static final String EVENT_GAS_PAY = "event_gas_pay";

    /**
     * 充油（减免）活动-完成页面减免按钮
     */
    public static final String EVENT_GAS_PAY_OK = "event_gas_pay_ok";

    /**
     * 精品（企业活动）
     */
    public static final String EVENT_GOODS = "event_goods";

    /**
     * 精品（企业活动）-确认页面
     */
    public static final String EVENT_GOODS_PLACE = "event_goods_place";

    /**
     * 精品（企业活动）-支付页面
     */
    public static final String EVENT_GOODS_PAY = "event_goods_pay";

    /**
     * 精品（企业活动）-完成页面
     */
    public static final String EVENT_GOODS_DONE = "event_goods_done";

    /**
     * 精品（企业活动）-优惠券
     */
    public static final String EVENT_GOODS_GET = "event_goods_get";

    /**
     * 浮窗
     */
    public static final String EVENT_DISCOUNT = "event_discount";

    /**
     * 聚划算（企业活动）
     */
    public static final String EVENT_GROUP_BUYING = "event_group_buying";

    /**
     * 聚划算（企业活动）-选择充油网点页面
     */
    public static final String EVENT_GAS_PLACE = "event_gas_place";

    /**
     * 聚划算（企业活动）-选择充油网点-拼购网点文字按钮
     */
    public static final String EVENT_GAS_PLACE_GROUP_BUYING = "event_gas_place_group_buying";

    /**
     * 聚划算（企业活动-确认页面）
     */
    public static final String EVENT_GROUP_BUYING_PLACE = "event_group_buying_place";

    /**
     * 聚划算（企业活动-支付页面）
     */
    public static final String EVENT_GROUP_BUYING_PAY = "event_group_buying_pay";

    /**
     * 聚划算（企业活动-完成页面）
     */
    public static final String EVENT_GROUP_BUYING_DONE = "event_group_buying_done";

    /**
     * 快速注册（开启页面）
     */
    public static final String EVENT_FAST_REGISTER_DONE = "event_fast_register_done";

    /**
     * 聚划算（企业活动-优惠券页面）
     */
    public static final String EVENT_GROUP_BUYING_GET = "event_group_buying_get";

    /**
     * 聚划算（企业活动-完成页面）-分享按钮
     */
    public static final String EVENT_GAS_OK_FIRST_SHARE = "event_gas_ok_first_share";

    /**
     * 聚划算（企业活动-完成页面）-领取中和领取已结束的”我要分享按钮”
     */
    public static final String EVENT_GAS_OK_GIFT_SHARE = "event_gas_ok_gift_share";

    /**
     * 助记码充油
     */
    public static final String EVENT_SCAN_INPUT = "event_scan_input";

    /**
     * 支付方式
     */
    public static final String EVENT_PAYMENT_METHOD = "event_payment_method";

    /**
     * 找网点首页-点击搜索
     */
    public static final String EVENT_CLICK_SEARCH_STATION = "event_click_search_station";

    /**
     * 搜索网点
     */
    public static final String EVENT_SEARCH_STATION = "event_search_station";

    /**
     * 附近
     */
    public static final String EVENT_NEAR = "event_near";

    /**
     * 附近部分搜索
     */
    public static final String EVENT_NEAR_SEARCH = "event_near_search";

    /**
     * 附近部-分位置按钮
     */
    public static final String EVENT_NEAR_LIST = "event_near_list";

    /**
     * 附近部分地图
     */
    public static final String EVENT_NEAR_ALL = "event_near_all";

    /**
     * 附近距离按钮
     */
    public static final String EVENT_NEAR_NAVIGATION = "event_near_navigation";

    /**
     * 附近部-分位置按钮
     */
    public static final String EVENT_NEAR_CONSOCIATION = "event_near_consociation";

    /**
     * 附近详情
     */
    public static final String EVENT_NEAR_STATION_DETAIL = "event_near_station_detail";

    /**
     * 附近详情距离按钮
     */
    public static final String EVENT_NEAR_DETAIL_NAVIGATION = "event_near_detail_navigation";

    /**
     * 附近详情评论按钮
     */
    public static final String EVENT_NEAR_COMMENT = "event_near_comment";

    /**
     * 页面：附近详情 点击聚划算 SPMb.activity-id
     */
    public static final String EVENT_NEAR_GROUP_BUYING = "event_near_group_buying";

    /**
     * 附近列表网点
     */
    public static final String EVENT_NEAR_STATION_LIST = "event_near_station_list";


    /**
     * 首页
     */
    public static final String EVENT_HOME = "event_home";

    /**
     * 充油减免跳过按钮
     */
    public static final String EVENT_AKEY_REFUELING = "event_akey_refueling";

    /**
     * 扫码一键充油
     */
    public static final String EVENT_SCAN_AKEY_REFUELING = "event_scan_akey_refueling";

    /**
     * 扫一扫
     */
    public static final String EVENT_SCAN = "event_scan";

    /**
     * 继续充油按钮
     **/
    public static final String EVENT_SCAN_AKEY_REFUELING_02 = "event_scan_akey_refueling_02";

    /**
     * 扫商品活动
     */
    public static final String EVENT_SCAN_GOODS = "event_scan_goods";


    /**
     * 企业活动确认支付
     */
    public static final String EVENT_CONFIRM_ORDER = "event_confirm_order";


    /**
     * 发票信息
     */
    public static final String EVENT_INVOICE_INFO = "event_invoice_info";


    /**
     * 我的
     */
    public static final String EVENT_MINE = "event_mine";


    /**
     * 个人中心
     */
    public static final String EVENT_MINE_INFO = "event_mine_info";

    /**
     * 保存修改个人信息
     */
    public static final String EVENT_MINE_INFO_SAVE = "event_mine_info_save";


    /**
     * 我的-我的资产
     */
    public static final String EVENT_MINE_BALANCE = "event_mine_balance";

    /**
     * 我的-我的优金
     */
    public static final String EVENT_MINE_U_GOLD = "event_mine_u_gold";

    /**
     * 我的-可用优惠券
     */
    public static final String EVENT_MINE_COUPON = "event_mine_coupon";

    /**
     * 我的 - 优惠券
     **/
    public static final String EVENT_MY_COUPON = "event_my_coupon";

    /**
     * 我的 - 优惠券- 现金卡
     **/
    public static final String EVENT_MY_COUPON_CASH = "event_my_coupon_cash";

    /**
     * 我的 - 代金券
     **/
    public static final String EVENT_MY_CARD_VOUCHER = "event_my_card_voucher";

    /**
     * 我的 - 加油券
     **/
    public static final String EVENT_MY_CARD = "event_my_card";

    /**
     * 推荐有奖分享
     */
    public static final String EVENT_INTERACT_RECOMMEND_SHARE = "event_interact_recomment_share";
    /**
     * 余额充值
     */
    public static final String EVENT_MINE_BALANCE_RECHARGE = "event_mine_balance_recharge";


    /**
     * 消费记录
     */
    public static final String EVENT_MINE_CONSUME_RECORD = "event_mine_consume_record";
    /**
     * 互动
     */
    public static final String EVENT_INTERACT = "event_interact";
    /**
     * 互动-留言
     */
    public static final String EVENT_INTERACT_MESSAGE = "event_interact_message";
    /**
     * 推荐有奖
     */
    public static final String EVENT_INTERACT_RECOMMEND = "event_interact_recomment";
    /**
     * 购油优惠
     */
    public static final String EVENT_INTERACT_SALE = "event_interact_sale";
    /**
     * 购油优惠列表第一个活动
     */
    public static final String EVENT_INTERACT_SALE_TOP_1 = "event_interact_sale_top1";
    /**
     * 购油优惠列表第二个活动
     */
    public static final String EVENT_INTERACT_SALE_TOP_2 = "event_interact_sale_top2";
    /**
     * 车道资讯
     */
    public static final String EVENT_INTERACT_NEWS = "event_interact_news";
    /**
     * 留言中心
     */
    public static final String EVENT_MSG_CENTER = "event_msg_center";
    /**
     * 系统通知
     */
    public static final String EVENT_SYSTEM_NOTIFICATION = "event_system_notification";
    /**
     * 网点纠错
     */
    public static final String EVENT_INTERACT_MESSAGE_ERROR_STATION = "event_error_station";
    /**
     * 网点纠错提交
     */
    public static final String EVENT_INTERACT_MESSAGE_ERROR_STATION_COMMIT = "event_error_station_commit";
    /**
     * 意见反馈
     */
    public static final String EVENT_INTERACT_FEEDBACK = "event_interact_feedback";
    /**
     * 意见反馈提交
     */
    public static final String EVENT_INTERACT_FEEDBACK_SEND = "event_interact_feedback_send";
    /**
     * 关于
     */
    public static final String EVENT_MINE_ABOUT = "event_mine_about";
    /**
     * 帮助中心
     */
    public static final String EVENT_MINE_ABOUT_HELP_CENTER = "event_mine_about_help_center";
    /**
     * 联系方式
     */
    public static final String EVENT_MINE_ABOUT_CONTACT_US = "event_mine_about_contact_us";
    /**
     * 检测更新
     */
    public static final String EVENT_MINE_ABOUT_CHECK_VERSION = "event_mine_about_check_version";
    /**
     * 系统设置
     */
    public static final String EVENT_MINE_SETTINGS = "event_mine_settings";
    /**
     * 登录密码修改
     */
    public static final String EVENT_MINE_SETTINGS_LOGIN_PWD_MODIFY = "event_login_pwd_modify";
    /**
     * 支付密码修改
     */
    public static final String EVENT_MINE_SETTINGS_PAY_PWD_MODIFY = "event_pay_pwd_modify";
    /**
     * 找回支付密码
     */
    public static final String EVENT_MINE_SETTINGS_FIND_PAY_PWD = "event_find_pay_pwd";
    /**
     * 客服电话
     */
    public static final String EVENT_MINE_CALL_SERVICE = "event_mine_call_service";
    /**
     * 购油记录
     */
    public static final String EVENT_MINE_BUYOIL_RECORD_DETAIL = "event_mine_buyoil_record_detail";
    /**
     * 充值记录
     */
    public static final String EVENT_OIL_CONSUMPTION = "event_oil_consumption";
    /**
     * 我的特权
     */
    public static final String EVENT_MINE_PRIVILEGE = "event_mine_privilege";
    /**
     * 免密设置
     */
    public static final String EVENT_MINE_SETTINGS_FREE = "event_mine_settings_free";
    /**
     * 我的特权抽奖
     */
    public static final String EVENT_MINE_PRIVILEGE_DRAW = "event_mine_privilege_draw";
    /**
     * 规则
     */
    public static final String EVENT_MINE_COUPON_RULE = "event_mine_coupon_rule";
    /**
     * 我的资产
     */
    public static final String EVENT_MY_ASSETS = "event_my_assets";
    /**
     * 智能账单
     */
    public static final String EVENT_MINE_WALLET = "event_mine_wallet";
    /**
     * 智能账单-银行卡设置-添加银行卡第一步
     */
    public static final String EVENT_MINE_WALLET_ADD_BANK_STEP_1 = "event_add_bank_step1";
    /**
     * 智能账单-银行卡设置-添加银行卡第二步
     */
    public static final String EVENT_MINE_WALLET_ADD_BANK_STEP_2 = "event_add_bank_step2";
    /**
     * 智能账单-银行卡设置-添加银行卡第三步
     */
    public static final String EVENT_MINE_WALLET_ADD_BANK_STEP_3 = "event_add_bank_step3";
    /**
     * 智能账单-银行卡设置-添加银行卡第四步
     */
    public static final String EVENT_MINE_WALLET_ADD_BANK_STEP_4 = "event_add_bank_step4";
    /**
     * 智能账单-银行卡设置-添加银行卡第五步
     */
    public static final String EVENT_MINE_WALLET_ADD_BANK_STEP_5_DONE = "event_add_bank_step5_done";
    /**
     * 登录注册-登录页面
     */
    public static final String EVENT_LOGIN_REGISTER_STEP_1 = "event_login_register_step1";
    /**
     * 登录注册-注册页面
     */
    public static final String EVENT_LOGIN_REGISTER_STEP_2 = "event_login_register_step2";
    /**
     * 登录注册-注册成功
     */
    public static final String EVENT_LOGIN_REGISTER_STEP_3_DONE = "event_login_register_step3_done";
    /**
     * 充值金额页面
     */
    public static final String EVENT_RECHARGE = "event_recharge";
    /**
     * 充值确认页面
     */
    public static final String EVENT_RECHARGE_COMMIT = "event_recharge_commit";
    /**
     * 充值完成页面
     */
    public static final String EVENT_RECHARGE_DONE = "event_recharge_done";
    /**
     * 充值分享开启按钮
     */
    public static final String EVENT_RECHARGE_OK = "event_recharge_ok";
    /**
     * 新用户注册-第一步
     **/
    public static final String EVENT_NEW_REGISTER_STEP_1 = "event_new_register_step1";
    /**
     * 新用户注册-第二步
     **/
    public static final String EVENT_NEW_REGISTER_STEP_2 = "event_new_register_step2";
    /**
     * 新用户注册-第三步
     **/
    public static final String EVENT_NEW_REGISTER_STEP_3_DONE = "event_new_register_step3_done";
    /**
     * 联系方式--嘟嘟叫
     */
    public static final String EVENT_HFAX_WALLET = "event_hfax_wallet";
    /**
     * 联系方式--嘟嘟叫财富
     */
    public static final String EVENT_HFAX_FINANCIAL = "event_hfax_financial";

}
