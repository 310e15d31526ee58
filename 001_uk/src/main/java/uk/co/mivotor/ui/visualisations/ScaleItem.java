package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.utils.utils.DontObfuscate;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Member names are kept because the serialized values are read as JSON.
 */
@DontObfuscate(
    reason = "JSON")
public enum ScaleItem implements SizeUnit
{
    /**
     * Each SerializedName matches the jsName passed to the constructor, so Gson output and
     * getJsName agree.
     */
    @SerializedName("none")
    NONE("visualisations.scale.none.label", "none", PlaceholderText::blankText),
    @SerializedName("depth")
    DEPTH("visualisations.scale.depth.label", "depth", PlaceholderText::blankText),
    @SerializedName("unique_inlinks")
    UNIQUE_INLINKS("table.column.unique_inlinks", "unique_inlinks", PlaceholderText::blankText),
    @SerializedName("unique_outlinks")
    UNIQUE_OUTLINKS("table.column.unique_external_outlinks", "unique_outlinks", PlaceholderText::blankText),
    /**
     * The constant name says nofollow, but the serialized name and key are for followed outlinks;
     * the JSON uses the serialized name.
     */
    @SerializedName("followed_outlinks")
    NOFOLLOW_OUTLINKS("visualisations.scale.followed_external_outlinks.label", "followed_outlinks", PlaceholderText::blankText),
    @SerializedName("word_count")
    WORD_COUNT("table.column.word_count", "word_count", PlaceholderText::blankText),
    @SerializedName("ga_sessions")
    GA_SESSIONS("visualisations.scale.ga_sessions", "ga_sessions", PlaceholderText::gaPlaceholder),
    @SerializedName("gsc_clicks")
    GSC_CLICKS("visualisations.scale.gsc_clicks.label", "gsc_clicks", PlaceholderText::gscPlaceholder),
    @SerializedName("ahrefs_url_rating")
    AHREFS_URL_RATING("visualisations.scale.ahrefs_url_rating.label", "ahrefs_url_rating", PlaceholderText::ahrefsPlaceholder),
    @SerializedName("moz_page_authority")
    MOZ_PAGE_AUTHORITY("visualisations.scale.moz_page_authority.label", "moz_page_authority", PlaceholderText::mozPlaceholder),
    @SerializedName("link_score")
    LINK_VALUE_SCORE("visualisations.scale.link_score.label", "link_score", PlaceholderText::linkScorePlaceholder),
    @SerializedName("structured_data_error_count")
    STRUCTURED_DATA_ERROR_COUNT("visualisations.scale.structured_data_error_count.label", "structured_data_error_count", PlaceholderText::structuredPlaceholder),
    @SerializedName("structured_data_total_types")
    STRUCTURED_DATA_TOTAL_TYPES("visualisations.scale.structured_data_total_types.label", "structured_data_total_types", PlaceholderText::structuredPlaceholderAlt),
    @SerializedName("pagespeed_score")
    PAGESPEED_SCORE("visualisations.scale.page_speed_score.label", "pagespeed_score", PlaceholderText::pageSpeedPlaceholder)
    ;

    private final String mTranslationKey;
    private final String mJsName;

    /**
     * Gives placeholder text for this metric from the crawl results.
     */
    private final Function<CrawlSessionResults, String> mScaleItemPlaceholderSupplier;
    /**
     * The jsName must equal the constant's SerializedName, or getJsName and the Gson output
     * disagree.
     */
    ScaleItem(String aTranslationKey, String jsName, Function<CrawlSessionResults, String> scaleItemPlaceholderSupplier)
    {
        mTranslationKey = aTranslationKey;
        mJsName = jsName;
        mScaleItemPlaceholderSupplier = scaleItemPlaceholderSupplier;
    }

    @Override
    public final String getLocalizedName()
    {
        // Translated on every call rather than stored.
        return uk.co.mivotor.seospider.i18n.Messages.translate(mTranslationKey);
    }

    @Override
    public final String getDevName()
    {
        // The Java constant name, e.g. NOFOLLOW_OUTLINKS, not the JSON name "followed_outlinks".
        return name();
    }

    public final String getJsName()
    {
        // Equal to the SerializedName, e.g. "link_score" for LINK_VALUE_SCORE, so it matches the
        // value in the JSON.
        return mJsName;
    }

    public final String getScaleItemPlaceholder(CrawlSessionResults results) {
        // The text is worked out again on each call from the given results.
        return mScaleItemPlaceholderSupplier.apply(results);
    }

    @Override
    public final String toString()
    {
        // Gives the translated label, so controls that show this enum display it; getDevName and
        // getJsName stay the same in every language.
        return getLocalizedName();
    }

    /**
     * Lists every translation key in declaration order.
     */
    public static List<String> getLabelKeys() {
        // Follows values(), so a new constant shifts the positions of those after it;
        // Stream.toList gives an unmodifiable list.
        return Arrays.asList(values()).stream().map(s -> s.mTranslationKey).toList();
    }
}
