/*
 * Immutable carrier for one verification outcome: the constructor sets all four strings and the
 * getters only return them, so a receiver reads the marker, token, session id and signature
 * together.
 */
package talvimex.sip.models;

/**
 * 人机验证结果事件：result 为验证对话框的标记，其余为验证服务交回的 token、会话 id 和签名
 */
public class CodeResult {

    private final String result;
    private final String nc_token;
    private final String csessionid;
    private final String sig;

    public CodeResult(String result, String nc_token, String csessionid, String sig) {
        this.result = result;
        this.nc_token = nc_token;
        this.csessionid = csessionid;
        this.sig = sig;
    }

    public String getResult() {
        return result;
    }

    public String getNc_token() {
        return nc_token;
    }

    public String getCsessionid() {
        return csessionid;
    }

    public String getSig() {
        return sig;
    }
}
