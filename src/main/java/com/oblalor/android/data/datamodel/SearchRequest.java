package com.oblalor.android.data.datamodel;

/**
 * A post search to open in a list: the filter and search JSON it sends, where it was started
 * (extra_from) and the list's title.
 */
public class SearchRequest {
    private String filterJson;
    private String searchJson;
    private int source;
    private String title;

    public String getFilterJson() {
        return filterJson;
    }

    public void setFilterJson(String filterJson) {
        this.filterJson = filterJson;
    }

    public String getSearchJson() {
        return searchJson;
    }

    public void setSearchJson(String searchJson) {
        this.searchJson = searchJson;
    }

    /** The list reads no kind: nothing is kept. */
    public void setCategoryType(int categoryType) {
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
