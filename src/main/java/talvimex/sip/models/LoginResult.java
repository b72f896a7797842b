/*
 * Immutable carrier of a single result string, set once by the constructor.
 */
package talvimex.sip.models;

/**
 * 登录结果事件：LOGIN_SUCCESS 或 LOGIN_CANCEL
 */
public class LoginResult {

    private final String result;

    public LoginResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
