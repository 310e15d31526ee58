/*
 * Lists the measures that visualisation nodes can be scaled by. Each constant holds a message key
 * for its label, a developer key equal to its Gson serialized name, and a function that builds
 * placeholder text from crawl results. toString returns the translated label, so controls that
 * show the constant display localized text.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum ScaleType2 implements SizeUnit {
    /**
     * The serialized name and the key field are equal for every constant, so JSON values match
     * getDevName.
     */
    @SerializedName("none")
    NONE("visualisations.scale.none.label", "none", PlaceholderText::blankText),
    @SerializedName("depth")
    DEPTH("visualisations.scale.depth.label", "depth", PlaceholderText::blankText),
    @SerializedName("unique_inlinks")
    UNIQUE_INLINKS("table.column.unique_inlinks", "unique_inlinks", PlaceholderText::blankText),
    @SerializedName("unique_outlinks")
    UNIQUE_OUTLINKS("table.column.unique_external_outlinks", "unique_outlinks", PlaceholderText::blankText),
    @SerializedName("followed_outlinks")
    NOFOLLOW_OUTLINKS("visualisations.scale.followed_external_outlinks.label", "followed_outlinks", PlaceholderText::blankText),
    @SerializedName("word_count")
    WORD_COUNT("table.column.word_count", "word_count", PlaceholderText::blankText),
    @SerializedName("ga_sessions")
    GA_SESSIONS("visualisations.scale.ga_sessions", "ga_sessions", PlaceholderText::gaPlaceholder),
    @SerializedName("ga4_sessions")
    GA4_SESSIONS("visualisations.scale.ga4_sessions", "ga4_sessions", PlaceholderText::ga4Placeholder),
    @SerializedName("gsc_clicks")
    GSC_CLICKS("visualisations.scale.gsc_clicks.label", "gsc_clicks", PlaceholderText::gscPlaceholder),
    @SerializedName("gsc_impressions")
    GSC_IMPRESSIONS("visualisations.scale.gsc_impressions.label", "gsc_impressions", PlaceholderText::gscStatusPlaceholder),
    @SerializedName("ahrefs_url_rating")
    AHREFS_URL_RATING("visualisations.scale.ahrefs_url_rating.label", "ahrefs_url_rating", PlaceholderText::ahrefsPlaceholder),
    @SerializedName("moz_page_authority")
    MOZ_PAGE_AUTHORITY("visualisations.scale.moz_page_authority.label", "moz_page_authority", PlaceholderText::mozPlaceholder),
    @SerializedName("link_score")
    LINK_VALUE_SCORE("visualisations.scale.link_score.label", "link_score", PlaceholderText::linkScorePlaceholder),
    @SerializedName("structured_data_error_count")
    STRUCTURED_DATA_ERROR_COUNT("visualisations.scale.structured_data_error_count.label", "structured_data_error_count",PlaceholderText::structuredPlaceholder),
    @SerializedName("structured_data_total_types")
    STRUCTURED_DATA_TOTAL_TYPES("visualisations.scale.structured_data_total_types.label", "structured_data_total_types",PlaceholderText::structuredPlaceholderAlt),
    @SerializedName("pagespeed_score")
    PAGESPEED_SCORE("visualisations.scale.page_speed_score.label", "pagespeed_score", PlaceholderText::pageSpeedPlaceholder);

    private final String labelKey;
    private final String key;
    /**
     * Builds placeholder text from the crawl results; extractValue applies it to the results
     * passed in.
     */
    private final Function<CrawlSessionResults, String> extractor;

    ScaleType2(String labelKey, String key, Function<CrawlSessionResults, String> extractor) {
        this.labelKey = labelKey;
        this.key = key;
        this.extractor = extractor;
    }

    @Override
    public final String getLocalizedName() {
        return Messages.translate(labelKey);
    }

    @Override
    public final String getName() {
        // Returns the Java constant name, which can differ from the developer key:
        // NOFOLLOW_OUTLINKS gives "NOFOLLOW_OUTLINKS", but getDevName gives "followed_outlinks".
        return name();
    }

    public final String getDevName() {
        return key;
    }

    public final String extractValue(CrawlSessionResults results) {
        return extractor.apply(results);
    }

    public static List<String> getLabelKeys() {
        // Untranslated keys in declaration order; toList gives an unmodifiable list.
        return Arrays.asList(values()).stream().map(s->s.labelKey).toList();
    }

    @Override
    public final String toString() {
        return getLocalizedName();
    }
}
