package cn.solreren.hidecall.models;

/**
 * A banner picture of the dialer and the address it links to.
 */
public class BannerItem {
    private String img;
    private String link;

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }
}
