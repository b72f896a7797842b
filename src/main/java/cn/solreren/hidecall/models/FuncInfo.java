/*
 * Immutable holder for one bottom tab: the constructor sets all six values and nothing changes
 * them afterwards. Icons come in two forms, local resource ids and server addresses, each with a
 * normal and a selected version. The ids are Integer and may be null, so code that unboxes them
 * must check first.
 */
package cn.solreren.hidecall.models;

/**
 * A bottom tab: its tag, local icons (normal / selected), icon addresses from the server and its
 * label.
 */
public class FuncInfo {
    private final String funcId;
    private final Integer normalResId;
    private final Integer selectResId;
    private final String normalResUrl;
    private final String selectResUrl;
    private final String name;

    public FuncInfo(String funcId, Integer normalResId, Integer selectResId, String normalResUrl,
                    String selectResUrl, String name) {
        this.funcId = funcId;
        this.normalResId = normalResId;
        this.selectResId = selectResId;
        this.normalResUrl = normalResUrl;
        this.selectResUrl = selectResUrl;
        this.name = name;
    }

    public String getFuncId() {
        return funcId;
    }

    public Integer getNormalResId() {
        return normalResId;
    }

    public Integer getSelectResId() {
        return selectResId;
    }

    public String getNormalResUrl() {
        return normalResUrl;
    }

    public String getSelectResUrl() {
        return selectResUrl;
    }

    public String getName() {
        return name;
    }
}
