package com.zenneto.ar.wikipedia.model;

import java.util.Map;

/**
 * The pages of a query, keyed by page id.
 */
public class Query {

    private Map<String, Page> pages;

    public Map<String, Page> getPages() {
        return pages;
    }
}
