/*
 * Accumulates MediaWiki API query parameters for the Wikipedia service. The constructor fixes
 * action=query and format=json, each geosearch or with* call adds one prop module name plus its
 * options, and build joins the collected modules into prop. Because the service sends values with
 * encoded=true, values that can contain pipes are URL-encoded here.
 */
package com.zenneto.ar.wikipedia.utils;

import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builder to create a query map required by a Wikipedia Service call.
 */
public class WikipediaQueryMapBuilder {
    private Map<String, String> queryMap;
    /**
     * Module names that build joins with '|' into prop; calling the same method twice adds its
     * name twice.
     */
    private List<String> properties;

    public WikipediaQueryMapBuilder() {
        this.queryMap = new HashMap<>();
        this.properties = new ArrayList<>();

        this.queryMap.put(WikipediaQueryParam.ACTION.getName(), "query");
        this.queryMap.put(WikipediaQueryParam.FORMAT.getName(), "json");
    }

    /**
     * Takes longitude first but writes ggscoord as latitude|longitude, e.g. (2.35, 48.85, 1000.0)
     * stores ggscoord as 48.85%7C2.35 and ggsradius as 1000.0.
     */
    public WikipediaQueryMapBuilder geosearch(Double longitude, Double latitude, Double range) {
        this.properties.add(WikipediaQueryParam.PROP_COORDINATES.getName());

        this.queryMap.put(WikipediaQueryParam.GENERATOR.getName(), "geosearch");
        this.queryMap.put(WikipediaQueryParam.GEO_GGSCOORD.getName(), encode(String.format("%s|%s", latitude, longitude)));
        // %s renders the Double through its toString and is not passed through encode, unlike the
        // coordinate string.
        this.queryMap.put(WikipediaQueryParam.GEO_GGSRADIUS.getName(), String.format("%s", range));


        return this;
    }

    public WikipediaQueryMapBuilder withExtract() {
        this.properties.add(WikipediaQueryParam.PROP_EXTRACTS.getName());

        // Requests intro-only plain text instead of HTML for each page's extract.
        this.queryMap.put(WikipediaQueryParam.EXTRACT_PLAINTEXT.getName(), "true");
        this.queryMap.put(WikipediaQueryParam.EXTRACT_INTRO.getName(), "true");

        return this;
    }

    public WikipediaQueryMapBuilder withThumbnail(int thumbSize) {
        this.properties.add(WikipediaQueryParam.PROP_PAGEIMAGES.getName());

        this.queryMap.put(WikipediaQueryParam.PROP_PI_THUMBSIZE.getName(), String.valueOf(thumbSize));

        return this;
    }

    public WikipediaQueryMapBuilder withPageInfo(String... infoProperties) {
        this.properties.add(WikipediaQueryParam.PROP_INFO.getName());

        // Values are joined with '|' and then encoded; calling with no arguments stores an empty
        // inprop value.
        this.queryMap.put(WikipediaQueryParam.INFO_PROPERTY.getName(), encode(TextUtils.join("|", infoProperties)));

        return this;
    }

    /**
     * Public so callers can pre-encode values too; UTF-8 is always supported in Java, and if the
     * exception still occurred the empty response would be returned after logging.
     */
    public String encode(String value) {
        String response = "";
        try {
            response = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Crashlytics.logException(e);
        }

        return response;
    }

    /**
     * One value caps all four modules' result counts whatever modules were added, e.g. limit(10)
     * sets pilimit, exlimit, colimit and ggslimit to "10".
     */
    public WikipediaQueryMapBuilder limit(int limit) {
        String limitValue = String.valueOf(limit);

        this.queryMap.put(WikipediaQueryParam.PROP_PI_LIMIT.getName(), limitValue);
        this.queryMap.put(WikipediaQueryParam.EXTRACT_LIMIT.getName(), limitValue);
        this.queryMap.put(WikipediaQueryParam.COORDINATES_LIMIT.getName(), limitValue);
        this.queryMap.put(WikipediaQueryParam.GEO_LIMIT.getName(), limitValue);

        return this;
    }

    public Map<String, String> build() {
        // prop is rewritten on every build and the same map instance is returned, so calls made
        // after build also change a map already handed out; with no modules prop is empty.
        this.queryMap.put(WikipediaQueryParam.PROP.getName(), encode(TextUtils.join("|", this.properties)));
        return this.queryMap;
    }
}
