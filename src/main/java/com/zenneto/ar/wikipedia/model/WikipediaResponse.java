package com.zenneto.ar.wikipedia.model;

/**
 * MediaWiki query answer; query is absent when nothing was found.
 */
public class WikipediaResponse {

    private Query query;

    public Query getQuery() {
        return query;
    }
}
