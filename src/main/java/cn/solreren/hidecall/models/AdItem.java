package cn.solreren.hidecall.models;

/**
 * A piece of content on the server (getad.jsp): a title and its text, which is the address of
 * the page to show.
 */
public class AdItem {
    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
