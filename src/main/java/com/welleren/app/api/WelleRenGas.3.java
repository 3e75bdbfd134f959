package com.welleren.app.api;

import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpPostRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.utils.MobileUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds, without sending, one authenticated, gzip POST request per server operation. Every
 * request targets mobile.do under one of three bases. The "method" URL parameter picks the
 * operation and "body" carries the formatted field map. The class keeps no instance state, so one
 * instance can build any number of requests, and each call returns a new request object.
 */
public class WelleRenGas {

    /**
     * Read once when the class is initialised. A later change to the debug mode does not change
     * which base URL is used until the process restarts.
     */
    public static final boolean IS_TEST = MobileUtil.getDebugMode();
    private static String BASE_URL;
    private static final String OTHER_BASE_URL;
    private static final String TEST_BASE_URL;

    static {
        // All three bases end in "/mobilewebservice/" with a trailing slash because each builder
        // appends "mobile.do" directly after it. IS_TEST is declared above this block, so it is
        // already set when the block runs.
        BASE_URL = WelleRenGas.BASE_SERVER + "/mobilewebservice/";
        OTHER_BASE_URL = WelleRenGas.OTHER_BASE_SERVER + "/mobilewebservice/";
        TEST_BASE_URL = WelleRenGas.TEST_BASE_SERVER + "/mobilewebservice/";
    }

    // 保存点击消息的点击奖励
    public HttpDataRequest saveClickAward(String memberId) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        // These settings, and the test/base URL branch below, are repeated in every builder of
        // this class. A change meant for all requests has to be made in each one.
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.SAVE_CLICK_AWARD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        // In test mode every builder uses the test base, including the two that otherwise use
        // OTHER_BASE_URL.
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        // The operation name is sent exactly as written. It must match the server's spelling, not
        // the Java method name.
        httpDataRequest.addUrlParams("method", "saveclickaward");
        // HashMap keeps no key order, so nothing in this code fixes the order of fields inside
        // body.
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据memberid获取调查问卷
    public HttpDataRequest getQuestionNaire(String memberId) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.QUESTION_NAIRE);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "questionnaire");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据memberid分页查询系统新闻
    public HttpDataRequest getNewsData(String memberId, int pageSize, int pageNo) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.FIND_NEWS);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            // Outside test mode, only this builder and feedBack use OTHER_BASE_URL. Every other
            // builder uses BASE_URL.
            httpDataRequest.setUrl(OTHER_BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "findnewsbypage");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        // Page values are sent as decimal text, so pageNo 3 becomes "3". No range check is made,
        // so 0 or negative values reach the server unchanged. The signature takes pageSize before
        // pageNo: getNewsData(id, 20, 3) asks for page 3 with 20 items per page.
        req.put("pageno", pageNo + "");
        req.put("pagesize", pageSize + "");
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据memberId,stationId分页获取加油站评论
    public HttpDataRequest getStationComment(String memberId, String stationId, int pageSize, int pageNo) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.GET_STATION_COMMENT);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "findmembercommemtpage");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("stationid", stationId);
        // Same paging encoding as getNewsData. pageSize comes before pageNo in the signature, and
        // both go out as unchecked decimal strings.
        req.put("pageno", pageNo + "");
        req.put("pagesize", pageSize + "");
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据parentid获取评论回复列表
    public HttpDataRequest getCommentRevertList(String memberId, String parentId) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.GET_COMMENT_REPLY);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "commentRevertList");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("parentid", parentId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据memberid分页查询系统消息
    public HttpDataRequest getSystemMessageData(boolean isRefresh, String memberId, int pageSize, int pageNo, String messageLastId) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        // A refresh and a load-more send the same request. Only the tag differs, so the response
        // can be routed back to whichever path asked for it.
        httpDataRequest.setTag(isRefresh ? HttpTagDispatch.HttpTag.GET_SYSTEM_MESSAGE : HttpTagDispatch.HttpTag.GET_SYSTEM_MESSAGE_MORE);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "findsystemmessagebypage");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("pagesize", pageSize + "");
        req.put("pageno", pageNo + "");
        // messageLastId goes out alongside pageNo. This builder does not check that the two agree.
        req.put("messagelastid", messageLastId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 保存调查问卷答案
    public HttpDataRequest saveNaireAnswer(String memberId, String answer, String question) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.SAVE_ANSWER);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "saveanswer");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("answer", answer);
        req.put("question", question);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 保存爱车相关信息
    public HttpDataRequest saveCarInfo(String memberId, String models, String licensePlate, String brand, String octaneRating, String colorMode) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.SAVA_CAR_INFO);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "savecarinfo");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("models", models);
        req.put("licenseplate", licensePlate);
        req.put("brand", brand);
        req.put("octanerating", octaneRating);
        req.put("colormode", colorMode);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 初始化爱车信息
    public HttpDataRequest loveCarInit(String memberId) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.LOVE_CAR_IN_IT);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "lovecarinit");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 完善账户
    public HttpDataRequest savePerfectAccount(String memberId, String payPassword, String payStatus, String payMoney) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.SAVE_PERFECT_ACCOUNT);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "saveperfectaccount");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        // payMoney is passed through as the caller's string. No numeric parsing or range check
        // happens here.
        req.put("paypassword", payPassword);
        req.put("paystatus", payStatus);
        req.put("paymoney", payMoney);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 修改登录密码
    public HttpDataRequest updatePwd(String memberId, String newLoginPass, String oldLoginPass) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.UPDATE_PWD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "updatepwd");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("newloginpass", newLoginPass);
        req.put("oldloginpass", oldLoginPass);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 验证支付密码
    public HttpDataRequest verifyPayPwd(String memberId, String payPwd) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.VERIFY_PAY_PWD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "verifypaypwd");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("paypwd", payPwd);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 重置支付密码
    public HttpDataRequest sresetAccountPwd(String memberId, String oldAccountPwd, String accountPwd) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.SRE_SET_ACCOUNT_PWD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "sresetaccountpwd");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("oldaccountpwd", oldAccountPwd);
        req.put("accountpwd", accountPwd);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 查询账户余额
    public HttpDataRequest fBalance(String memberId) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.F_BALANCE);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "fbalance");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据memberid获取会员分享
    public HttpDataRequest getMemberShare(String memberId) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.GET_MEMBER_SHARE);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "getmembershare");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 保存分享信息
    public HttpDataRequest sendSmsShare(String memberId, String mobile, String smsUrl) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.SEND_SMS_SHARE);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        // The Java name mentions SMS, but the operation sent is "saveshareinfo". The phone number
        // and link travel as ordinary fields of the body.
        httpDataRequest.addUrlParams("method", "saveshareinfo");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("mobile", mobile);
        req.put("smsurl", smsUrl);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 更新分享记录
    public HttpDataRequest updateShareRecord(String memberId, String shareType, String serialCode) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.UPDATE_SHARE_RECORD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        // The operation sent is "sharerecordservice", which is not derived from the Java method
        // name.
        httpDataRequest.addUrlParams("method", "sharerecordservice");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("sharetype", shareType);
        req.put("serialcode", serialCode);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 提交意见
    public HttpDataRequest feedBack(String memberId, String content) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.FEED_BACK);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            // Like getNewsData, outside test mode this call goes to OTHER_BASE_URL rather than
            // BASE_URL.
            httpDataRequest.setUrl(OTHER_BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "feedback");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("content", content);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 解绑银行卡
    public HttpDataRequest unBindBankCard(String memberId, String bankId, String payPassword) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.UNBIND_BANK_CARD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "unbindbankcard");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("bankid", bankId);
        req.put("paypassword", payPassword);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据证件信息修改账户密码
    public HttpDataRequest updateMemberAccountPwd(String memberId, String idType, String idNumber, String pwd) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.UPDATE_MEMEBER_ACCOUNT_PWD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "updatememberaccountpwd");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("idtype", idType);
        req.put("idnumber", idNumber);
        req.put("pwd", pwd);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 转赠用油金
    public HttpDataRequest saveDonateUGold(String memberId, String num, String phone, String pwd) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.SAVE_DONATE_U_GOLD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "savedonateugold");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        // num is sent as the caller's text. This builder does not check that it is numeric or
        // positive.
        req.put("num", num);
        req.put("phone", phone);
        req.put("pwd", pwd);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据会员Id查询用油金数量
    public HttpDataRequest getMemberAccountUGoldNum(String memberId) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.GET_MEMBER_ACCOUNT_U_GOLD_NUM);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "getmemberaccountugoldnum");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 小额免密
    public HttpDataRequest sMoneyNoPwd(String memberId, String smallMoneyPwd, String smallPayStatus, String smallMoney) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.SMOMEY_NO_PWD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "smoneynopwd");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("smallmoneypwd", smallMoneyPwd);
        req.put("smallpaystatus", smallPayStatus);
        // smallmoney is passed as the caller's string, and no numeric parsing or limit check
        // happens here.
        req.put("smallmoney", smallMoney);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据carId修改爱车信息
    public HttpDataRequest updateCar(String memberId, String carId, String models, String licensePlate, String brand, String octaneRating, String colorMode) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.UPDATE_CAR);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "updatecar");
        Map<String, String> req = new HashMap<>();
        // Uses the same field keys as saveCarInfo plus "carid", which names the car being changed.
        req.put("memberid", memberId);
        req.put("carid", carId);
        req.put("models", models);
        req.put("licenseplate", licensePlate);
        req.put("brand", brand);
        req.put("octanerating", octaneRating);
        req.put("colormode", colorMode);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 查询爱车信息
    public HttpDataRequest carInfo(String memberId) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.CAR_INFO);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "carinfo");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据会员id查询银行卡列表
    public HttpDataRequest findMemberBankCardList(String memberId) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.FIND_MEMEBER_BANK_CARD_LIST);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "findmemberbankcardlist");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 修改会员银行卡预留手机
    public HttpDataRequest updateMemberBankCardPhone(String memberId, String id, String code) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.UPDATE_MEMBER_BANK_CARD_PHONE);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "updatememberbankcardphone");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("id", id);
        req.put("code", code);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 保存用户的银行卡
    public HttpDataRequest saveMemberBankCard(String cardNo, String memberId, String bankName, String holderName, String type, String idNumber, String phone, String idType, String validDate, String cvn2) {
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.SAVE_MEMBER_BANK_CARD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "savememberbankcard");
        Map<String, String> req = new HashMap<>();
        // cardNo comes first in this signature, before memberId, unlike every other builder here.
        // Callers must keep that argument order, since all ten parameters are Strings and a swap
        // compiles without error.
        req.put("cardno", cardNo);
        req.put("memberid", memberId);
        req.put("bankname", bankName);
        req.put("holdername", holderName);
        req.put("type", type);
        req.put("idnumber", idNumber);
        req.put("phone", phone);
        req.put("idtype", idType);
        req.put("validdate", validDate);
        req.put("cvn2", cvn2);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }
}
