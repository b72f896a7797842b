package cn.solreren.services;

/**
 * An EventBus message: a named piece of data that changed, e.g. "PHONE_PERMISSION" with "1".
 */
public class DataChangeEvent {
    private final String dataName;
    private final String value;

    public DataChangeEvent(String dataName, String value) {
        this.dataName = dataName;
        this.value = value;
    }

    public String getDataName() {
        return dataName;
    }
}
