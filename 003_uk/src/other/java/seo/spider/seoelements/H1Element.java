/*
 * Heading analysis for H1 tags. It gives the base heading analysis the H1 headings of each record,
 * the configured H1 length limit and its filter keys, and adds two checks of its own: one for
 * non-sequential H1s and one for H1s taken from image alt text. All filters share one description
 * text. Each filter gets a display strategy, and only the duplicate filter's strategy sorts
 * ascending on column 1. After the base refresh, refresh hands the duplicate list to the
 * database's H1 duplicate processor and keeps the storage it returns.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.columndata.SortColumn;
import seo.spider.config.SpiderFilterWatermarkConfig;
import seo.spider.displaystrategy.H1DisplayStrategy;
import seo.spider.displaystrategy.SortData;
import seo.spider.results.CrawlContext;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.Heading$HeadingSource;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.filters.BaseHeadingAnalysis;

public final class H1Element extends BaseHeadingAnalysis {
	private static String elementName;
	private static SeoElementFilterKey allKey;
	private static SeoElementFilterKey missingKey;
	private static SeoElementFilterKey duplicateKey;
	private static SeoElementFilterKey overXCharactersKey;
	private static SeoElementFilterKey multipleKey;
	private static SeoElementFilterKey altTextInH1Key;
	private static SeoElementFilterKey nonSequentialKey;
	/**
	 * Holds the seven keys in tab order; the same list is passed to the base constructor as the
	 * element's filters.
	 */
	private static final List<SeoElementFilterKey> filterKeys4;

	static {
		elementName = SeoElementTab.H1.getLocalizedName();
		allKey = SeoElementFilterKey.H1_ALL;
		missingKey = SeoElementFilterKey.H1_MISSING;
		duplicateKey = SeoElementFilterKey.H1_DUPLICATE;
		overXCharactersKey = SeoElementFilterKey.H1_OVER_X_CHARACTERS;
		multipleKey = SeoElementFilterKey.H1_MULTIPLE;
		altTextInH1Key = SeoElementFilterKey.H1_ALT_TEXT_IN_H1;
		nonSequentialKey = SeoElementFilterKey.H1_NON_SEQUENTIAL;
		filterKeys4 = Arrays.asList(allKey, missingKey, duplicateKey, overXCharactersKey, multipleKey, altTextInH1Key,
				nonSequentialKey);
	}

	public H1Element(CrawlContext results) {
		// The lambda reads static keys that the static block has already set before any instance
		// can be built.
		super(results, (key,
				fk) -> new H1DisplayStrategy(results, key, elementName, key == duplicateKey
						? SortData.ascending(new SortColumn(1)) : SortData.NONE),
				SeoElementTab.H1, filterKeys4);
	}

	@Override
	public final void refresh() {
		super.refresh();
		// The base refresh runs first. The storage field is then replaced with whatever the H1
		// duplicate processor returns for the duplicate list.
		this.storage = this.results.getCrawlMode().getDatabase().process(DuplicateProcessorType.H1,
				this.getElement(duplicateKey), this);
	}

	@Override
	public final String describeKey(SeoElementFilterKey key) {
		return Messages.translate("tab.h1.description");
	}

	@Override
	public final boolean isApplicable(ApiManager api) {
		return this.getResults().getCrawlJob().getConfig().isCustomFieldsEnabled();
	}

	@Override
	protected final List<Heading> getHeadings(AbstractLink cacr) {
		return cacr.getH1Headings();
	}

	@Override
	protected final int maxHeadingLength(SpiderFilterWatermarkConfig config) {
		return config.getH1MaxCharacters();
	}

	@Override
	public final SeoElementFilterKey getDefaultKey() {
		return allKey;
	}

	@Override
	protected final SeoElementFilterKey applyUpdates() {
		return missingKey;
	}

	@Override
	protected final SeoElementFilterKey getElements() {
		return overXCharactersKey;
	}

	@Override
	protected final SeoElementFilterKey getMultipleKey() {
		return multipleKey;
	}

	@Override
	protected final void collectKeys(AbstractLink cacr, Consumer<UrlListView> consumer) {
		// Records whose heading validation flags non-sequential H1s go to the non-sequential list.
		if (cacr.getHeadingValidation().hasNonSequentialH1()) {
			UrlListView list = this.getElement(nonSequentialKey);
			consumer.accept(list);
		}

	}

	@Override
	protected final void checkLongHeadings(List<Heading> headings, Consumer<UrlListView> consumer) {
		// A record is added to the alt-text list once, however many of its headings come from an
		// IMG_ALT source; headings from any other source do not count.
		if (headings.stream().anyMatch((head) -> {
			if (head.getSource() == Heading$HeadingSource.IMG_ALT) {
				return true;
			} else {
				return false;
			}
		})) {
			UrlListView list = this.getElement(altTextInH1Key);
			consumer.accept(list);
		}

	}
}
