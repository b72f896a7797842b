package cn.solreren.hidecall.models;

/**
 * A recharge package from the server: its face value (money) and the price paid (realMoney),
 * both in yuan.
 */
public class RechargeItem {
    private Integer id;
    private Integer agentId;
    private String name;
    private String text;
    private Double money;
    private Double realMoney;

    public Integer getId() {
        return id;
    }

    public Integer getAgentId() {
        return agentId;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public Double getMoney() {
        return money;
    }

    public Double getRealMoney() {
        return realMoney;
    }
}
