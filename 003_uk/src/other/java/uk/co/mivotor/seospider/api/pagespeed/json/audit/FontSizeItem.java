/*
 * Describes one text block flagged for a small font: its style source as a raw key-value map, its
 * CSS selector, its text coverage and its font size. All four are kept as read from the JSON.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

/**
 * Проблемный текстовый блок с мелким шрифтом.
 *
 */
public class FontSizeItem {

    /** Источник стилей (правило CSS или inline), где определён размер шрифта. */
    @SerializedName("source")
    @ApiMetricKey(key = "source")
    @Inject
    private Map<String, Object> source;

    @SerializedName("selector")
    @ApiMetricKey(key = "selector")
    @Inject
    private String selector;

    /**
     * Доля текста страницы, отображённого данным шрифтом.
     */
    @SerializedName("coverage")
    @ApiMetricKey(key = "coverage")
    @Inject
    private String coverage;

    /**
     * Kept as a String, not parsed. If the JSON holds a number here, Gson's string adapter reads
     * it as its text.
     */
    @SerializedName("fontSize")
    @ApiMetricKey(key = "fontSize")
    @Inject
    private String fontSize;


    /**
     * Stores the four arguments as given, with no null checks or copies. The map is kept by
     * reference, so later changes by the caller show through getSource.
     */
    public FontSizeItem(Map<String, Object> source, String selector, String coverage, String fontSize) {
        this.source = source;
        this.selector = selector;
        this.coverage = coverage;
        this.fontSize = fontSize;
    }

    public final String getCoverage() {
        return coverage;
    }

    public final String getFontSize() {
        return fontSize;
    }

    public final String getSelector() {
        return selector;
    }

    public final Map<String, Object> getSource() {
        return source;
    }

}
