package talvimex.sip.utils;

import cn.solreren.services.ApiConfig;
import cn.solreren.services.CallApiService;

/**
 * Call helpers that ask the app's server.
 */
public class AbstractCallBack {
    private static AbstractCallBack instance;

    public static synchronized AbstractCallBack getInstance() {
        if (instance == null) {
            instance = new AbstractCallBack();
        }
        return instance;
    }

    /**
     * 号码归属地，如 "广东 深圳"; empty when unknown or the server can't be reached. It waits for
     * the server, so call it off the UI thread.
     */
    public String getLocal(String number) {
        return CallApiService.send(ApiConfig.getApiUrl("getlocal.jsp"), CallApiService.form("number", number)).trim();
    }
}
