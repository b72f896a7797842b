package cn.solreren.services;

/**
 * The server's addresses and the ids that the app asks it for.
 */
public class ApiConfig {

    // 代理商编号
    private static final String AGENT_ID = "1";

    /**
     * The agent (reseller) this build belongs to.
     */
    public static String getAgentId(boolean forUser) {
        return AGENT_ID;
    }
}
