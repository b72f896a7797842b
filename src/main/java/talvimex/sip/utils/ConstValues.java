package talvimex.sip.utils;

/**
 * Broadcast actions and the keys of the extras that the screens hand on to each other.
 */
public class ConstValues {

    // 升级检查结果广播
    public static final String ACTION_UPDATE = "cn.solreren.cangcall.ACTION_UPDATE";
    public static final String DATA_UPDATEINFO = "data.updateinfo";
    public static final String DATA_UPDATE_SHOW_RESULT_DIALOG = "data.update.show_result_dialog";
    public static final String DATA_UPDATE_FAILED = "data.update.failed";

    // 拨打的号码
    public static final String ACTION_JCSIP_CALL_DATA = "cn.solreren.cangcall.CALL_DATA";
    public static final String DATA_CONTACT_NUMBER = "data.contact.number";

    // 网页标题和地址
    public static final String DATA_WEB_TITLE = "data.web.title";
    public static final String DATA_WEB_URL = "data.web.url";

    // 金额，单位：分
    public static final String DATA_BALANCE = "data.balance";
}
