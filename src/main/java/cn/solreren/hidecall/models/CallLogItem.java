package cn.solreren.hidecall.models;

/**
 * A call bill from the server: the number called, when, how long (seconds) and its fee (yuan).
 */
public class CallLogItem {
    private String callee;
    private String calltime;
    private int duration;
    private String fee;

    public String getCallee() {
        return callee;
    }

    public String getCalltime() {
        return calltime;
    }

    public int getDuration() {
        return duration;
    }

    public String getFee() {
        return fee;
    }
}
