/*
 * Holds two enums. The first lists the scaling modes log, linear and sqrt, each with a translated
 * label and a string value. The second lists the measures nodes can be sized by, each with a label
 * key, an export column name and a function that computes a string from CrawlSessionResults. Both
 * enums return their label from id1986286646 and toString, their constant name from id142006137,
 * and are serialised by Gson under their SerializedName.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.utils.id558649308;
import seo.spider.spider.ReaderFactory;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Modes available when setting the scale of nodes in a visualisation
 *
 */
public enum ScaleType implements id558649308
{
    /**
     * Labels are translated once, when the enum is initialised, so a later change of language does
     * not affect them.
     */
    @SerializedName("log") LOG(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.scale.log.label"), "log"),
    @SerializedName("linear") LINEAR(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.scale.linear.label"),
        "linear"),
    @SerializedName("sqrt") SQRT(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.scale.sqrt.label"),
        "sqrt");

    /**
     * Assigned only in the constructor, even though it is not final.
     */
    private String label;
    /**
     * Each value equals its constant's SerializedName, for example LOG has "log".
     */
    final String value;


    ScaleType(final String label, final String value)
    {
        this.label = label;
        this.value = value;
    }


    @Override
    public final String id1986286646()
    {
        return label;
    }


    @Override
    public final String id142006137()
    {
        // Returns the constant name, such as "LOG", rather than the translated label.
        return name();
    }


    @Override
    public final String toString()
    {
        // Returns the label, so controls that display items through toString show the translated
        // text.
        return id1986286646();
    }

}

/**
 * In every constant, the SerializedName equals the export column name, for example "word_count"
 * for WORD_COUNT. Keep the two in step when adding or renaming a constant.
 */
public enum ScaleType implements SizeUnit {
	@SerializedName("none")
	NONE(/*UI*/"visualisations.scale.none.label", /*Export*/ "none", id1042291041::id1986286646),
	@SerializedName("depth")
	DEPTH(/*UI*/"visualisations.scale.depth.label", /*Export*/ "depth", id1042291041::id1986286646),
	@SerializedName("unique_inlinks")
	UNIQUE_INLINKS(/*UI*/"table.column.unique_inlinks", /*Export*/ "unique_inlinks", id1042291041::id1986286646),
	@SerializedName("unique_outlinks")
	UNIQUE_OUTLINKS(/*UI*/"table.column.unique_external_outlinks", /*Export*/ "unique_outlinks", id1042291041::id1986286646),
	@SerializedName("followed_outlinks")
	NOFOLLOW_OUTLINKS(/*UI*/"visualisations.scale.followed_external_outlinks.label", /*Export*/ "followed_outlinks", id1042291041::id1986286646),
	@SerializedName("word_count")
	WORD_COUNT(/*UI*/"table.column.word_count", /*Export*/ "word_count", id1042291041::id1986286646),
	@SerializedName("ga_sessions")
	GA_SESSIONS(/*UI*/"visualisations.scale.ga_sessions", /*Export*/ "ga_sessions", id1042291041::id142006137),
	@SerializedName("ga4_sessions")
	GA4_SESSIONS(/*UI*/"visualisations.scale.ga4_sessions", /*Export*/ "ga4_sessions", id1042291041::id185793919),
	@SerializedName("gsc_clicks")
	GSC_CLICKS(/*UI*/"visualisations.scale.gsc_clicks.label", /*Export*/ "gsc_clicks", id1042291041::id406866189),
	@SerializedName("gsc_impressions")
	GSC_IMPRESSIONS(/*UI*/"visualisations.scale.gsc_impressions.label", /*Export*/ "gsc_impressions", id1042291041::id),
	@SerializedName("ahrefs_url_rating")
	AHREFS_URL_RATING(/*UI*/"visualisations.scale.ahrefs_url_rating.label", /*Export*/"ahrefs_url_rating", id1042291041::id234677204),
	@SerializedName("moz_page_authority")
	MOZ_PAGE_AUTHORITY(/*UI*/"visualisations.scale.moz_page_authority.label", /*Export*/"moz_page_authority", id1042291041::id1434253325),
	@SerializedName("link_score")
	LINK_VALUE_SCORE(/*UI*/"visualisations.scale.link_score.label", /*Export*/"link_score", id1042291041::id247932021),
	@SerializedName("structured_data_error_count")
	STRUCTURED_DATA_ERROR_COUNT(/*UI*/"visualisations.scale.structured_data_error_count.label", /*Export*/"structured_data_error_count", id1042291041::id499292051),
	@SerializedName("structured_data_total_types")
	STRUCTURED_DATA_TOTAL_TYPES(/*UI*/"visualisations.scale.structured_data_total_types.label", /*Export*/"structured_data_total_types", id1042291041::id1491090013),
	@SerializedName("pagespeed_score")
	PAGESPEED_SCORE(/*UI*/"visualisations.scale.page_speed_score.label", /*Export*/"pagespeed_score", id1042291041::id1702790497);

	private final String labelKey;
	private final String columnName;
	/**
	 * Each function reads its value from the CrawlSessionResults passed to valueFor. For example,
	 * GA_SESSIONS uses id1042291041::id142006137.
	 */
	private final Function<CrawlSessionResults, String> valueFunction;

	ScaleType(final String ui, final String export, final Function<CrawlSessionResults, String> valueFunction) {
		this.labelKey = ui;
		this.columnName = export;
		this.valueFunction = valueFunction;
	}

	@Override public final String id1986286646() {
		// Translates labelKey on every call, unlike the first enum, which translates once.
		return uk.co.mivotor.seospider.i18n.Messages.translate(labelKey);
	}

	@Override public final String id142006137() {
		return name();
	}

	public final String getColumnName() {
		return columnName;
	}

	public final String valueFor(final CrawlSessionResults scaleInfo) {
		// Applies the constant's function to scaleInfo each time it is called.
		return valueFunction.apply(scaleInfo);
	}

	public static List<String> labels() {
		// Returns the untranslated keys in declaration order, for example
		// "visualisations.scale.none.label" first. The list comes from Stream.toList, so it cannot
		// be modified.
		return Arrays.asList(values()).stream()
				.map(s -> ((ScaleType) s).labelKey)
				.toList();
	}

	@Override
	public final String toString() {
		// Shows the translated label wherever the constant is displayed as text.
		return id1986286646();
	}
}
