/*
 * Defines the H2 headings tab with six filter keys, each given an H2 display strategy by the
 * constructor. The overridden hooks feed the heading base class the missing, over-length, multiple
 * and default keys, the record's H2 headings and the configured H2 character limit. refresh runs
 * the base refresh and then takes duplicate storage from the crawl session's duplicate detector.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.columndata.H2Column;
import seo.spider.config.SpiderFilterWatermarkConfig;
import seo.spider.displaystrategy.H2DisplayStrategy;
import seo.spider.displaystrategy.SortData;
import seo.spider.results.CrawlContext;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.filters.BaseHeadingAnalysis;

/**
 * H2 headings tab and filters.
 */
public final class H2HeadingsFilter extends BaseHeadingAnalysis {

	/**
	 * The tab name.
	 */
	private static String tabName = SeoElementTab.H2.getLocalizedName();

	/**
	 * H2 all filter key.
	 */
	private static SeoElementFilterKey h2AllKey = SeoElementFilterKey.H2_ALL;

	/**
	 * H2 missing filter key.
	 */
	private static SeoElementFilterKey h2MissingKey = SeoElementFilterKey.H2_MISSING;

	/**
	 * H2 duplicate filter key.
	 */
	private static SeoElementFilterKey h2DuplicateKey = SeoElementFilterKey.H2_DUPLICATE;

	/**
	 * H2 over x characters filter key.
	 */
	private static SeoElementFilterKey h2OverLengthKey = SeoElementFilterKey.H2_OVER_X_CHARACTERS;

	/**
	 * H2 multiple filter key.
	 */
	private static SeoElementFilterKey h2MultipleKey = SeoElementFilterKey.H2_MULTIPLE;

	/**
	 * H2 non sequential filter key.
	 */
	private static SeoElementFilterKey h2NonSequentialKey = SeoElementFilterKey.H2_NON_SEQUENTIAL;

	/**
	 * All the filter keys.
	 */
	private static final List<SeoElementFilterKey> filterKeys2 = Arrays
			.asList(h2AllKey, h2MissingKey, h2DuplicateKey, h2OverLengthKey, h2MultipleKey, h2NonSequentialKey);

	/**
	 * Creates a new H2HeadingsFilter.
	 *
	 * @param results
	 *            the crawl data.
	 */
	public H2HeadingsFilter(final CrawlContext results) {
		// Each key gets its own H2 display strategy. Only the duplicate key's table is sorted,
		// ascending on H2Column(1); every other key uses SortData.NONE.
		super(results,
				(key, elem) -> new H2DisplayStrategy(results, key, tabName,
						key == h2DuplicateKey ? SortData.ascending(new H2Column(1)) : SortData.NONE),
				SeoElementTab.H2, filterKeys2);
	}

	/**
	 * Supplies the base class with the missing-H2 filter key.
	 */
	@Override
	protected SeoElementFilterKey applyUpdates() {
		return h2MissingKey;
	}

	/**
	 * Supplies the over-X-characters key; the H2 character limit itself is read in
	 * maxHeadingLength.
	 */
	@Override
	protected SeoElementFilterKey getElements() {
		return h2OverLengthKey;
	}

	@Override
	public SeoElementFilterKey getDefaultKey() {
		return h2AllKey;
	}

	@Override
	protected SeoElementFilterKey getMultipleKey() {
		return h2MultipleKey;
	}

	/**
	 * A record whose heading validation reports headings has the non-sequential list passed to the
	 * action; a record without headings is skipped.
	 */
	@Override
	protected void collectKeys(final AbstractLink data, final Consumer<UrlListView> action) {
		if (data.getHeadingValidation().hasHeadings()) {
			action.accept(getElement(h2NonSequentialKey));
		}
	}

	/**
	 * Left empty, so this class adds no records from its own long-heading check.
	 */
	@Override
	protected void checkLongHeadings(final List<Heading> headings, final Consumer<UrlListView> action) {
	}

	@Override
	public void refresh() {
		super.refresh();

		// Runs after the base refresh. The duplicate detector processes H2 data against the
		// duplicate list, and its result replaces storage.
		storage = results.getCrawlSession().getDuplicateDetector()
				.process(DuplicateProcessorType.H2, getElement(h2DuplicateKey), this);
	}

	@Override
	public boolean isApplicable(final ApiManager manager) {
		// Available only while the exclude manager has headings enabled; the API manager argument
		// is not consulted.
		return getResults().getConfigState().getExcludeManager().isHeadingsEnabled();
	}

	@Override
	public String describeKey(final SeoElementFilterKey key) {
		// Every key shares one translated tab description.
		return Messages.translate("tab.h2.description");
	}

	/**
	 * @see seo.spider.seoelements.SeoElement2#getHeadings(uk.co.mivotor.seospider.data.AbstractCacheableData)
	 */
	@Override
	protected List<Heading> getHeadings(final AbstractLink data) {
		// Returns the H2 heading tags on the record.
		return data.getH2Headings();
	}

	/**
	 * @see seo.spider.seoelements.SeoElement2#getMaxLength(seo.spider.config.SpiderFilterWatermarkConfig)
	 */
	@Override
	protected int maxHeadingLength(final SpiderFilterWatermarkConfig config) {
		// The limit comes from the watermark config's H2 maximum character setting.
		return config.getH2MaxCharacters();
	}

}
