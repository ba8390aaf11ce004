/*
 * A mutable page request holding a page number, a page size and the search text, each set by the
 * caller.
 */
package com.cylelin.android.gpstracker.mvp.model;

/**
 * One page of a text search.
 */
public class SearchQuery {

    private int page;
    private int size;
    private String search;

    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public String getSearch() { return search; }
    public void setSearch(String search) { this.search = search; }
}
