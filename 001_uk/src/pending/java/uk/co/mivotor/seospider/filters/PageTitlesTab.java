package uk.co.mivotor.seospider.filters;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import seo.spider.pixels.PixelWidthProvider;
import seo.spider.pixels.PixelWidthProviders;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.ElementExtractor;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.ResultsWriter;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

/**
 * The 'Page Titles' tab.
 * <p>
 * This {@link AbstractSeoElement} presents a 'page titles' tab to
 * the user, with filters over the titles of internal HTML pages.
 */
public final class PageTitlesTab extends AbstractSeoElement implements ElementExtractor {

	/**
	 * The name of this tab, as it appears in the tabs panel.
	 */
	public final static String pageTitlesName = SeoElementTab.PAGE_TITLES.getLocalizedName();

	/**
	 * Filter key for the filter that matches all page titles.
	 */
	public final static SeoElementFilterKey ALL = SeoElementFilterKey.TITLE_ALL;

	private static SeoElementFilterKey MISSING = SeoElementFilterKey.TITLE_MISSING;
	private static SeoElementFilterKey DUPLICATE = SeoElementFilterKey.TITLE_DUPLICATE;
	private static SeoElementFilterKey OVER_LENGTH = SeoElementFilterKey.TITLE_OVER_X_CHARACTERS;
	private static SeoElementFilterKey BELOW_LENGTH = SeoElementFilterKey.TITLE_BELOW_X_CHARACTERS;
	private static SeoElementFilterKey OVER_PIXELS = SeoElementFilterKey.TITLE_OVER_X_PIXELS;
	private static SeoElementFilterKey BELOW_PIXELS = SeoElementFilterKey.TITLE_BELOW_X_PIXELS;
	private static SeoElementFilterKey SAME_AS_H1 = SeoElementFilterKey.TITLE_SAME_AS_H1;
	private static SeoElementFilterKey MULTIPLE = SeoElementFilterKey.TITLE_MULTIPLE;
	private static SeoElementFilterKey OUTSIDE_HEAD = SeoElementFilterKey.TITLE_OUTSIDE_HEAD;

	private static final List<SeoElementFilterKey> keys = Arrays.asList(
			ALL, MISSING, DUPLICATE, OVER_LENGTH, BELOW_LENGTH, OVER_PIXELS, BELOW_PIXELS, SAME_AS_H1, MULTIPLE, OUTSIDE_HEAD);

	private ResultsWriter duplicateChecker;
	/**
	 * Each tab instance has its own width provider, used for both pixel checks.
	 */
	private PixelWidthProvider generator = PixelWidthProviders.create();

	/**
	 * Creates a new {@link PageTitlesTab} attached to a {@link CrawlContext}.
	 *
	 * @param context Context session to attach to.
	 */
	public PageTitlesTab(CrawlContext context) {
		super(context, SeoElementTab.PAGE_TITLES, keys, Collections.emptySet());
		// Every key, ALL included, gets the same view factory.
		keys.forEach(key -> {
			this.addView(key, uk.co.mivotor.seospider.ui.tabs.PageTitlesTab::new);
		});
	}

	@Override
	public void reload() {
		super.reload();
		// Rebuilt on each reload so that duplicate detection writes into the current DUPLICATE
		// list; reloadAll calls clear on this field, so reload has to run first.
		duplicateChecker = context.getCrawlSession().getDuplicateManager().createProcessor(DuplicateProcessorType.TITLE, getUrlList(DUPLICATE), this);
	}

	@Override
	public ChartConfig getGroup() {
		return ChartConfig.bar();
	}

	@Override
	public ChartConfig getDefaultGroup() {
		return ChartConfig.diffBar();
	}

	@Override
	public void reloadAll() {
		super.reloadAll();
		duplicateChecker.clear();
	}

	@Override
	public void processPage(AbstractLink link, ElementResults results) {
		if (! appliesTo(link)) {
			return;
		}

		// No need to continue if the link doesn't have titles
		getUrlList(ALL).add(link);
		if (! hasElements(link)) {
			return;
		}

		for (String title : link.getTitles()) {
			// The length bounds are read on every loop pass, so edits to the settings apply to the
			// next page processed.
			if (title.length() > context.getConfigState().getTitleSettings().getMaxCharacters()) {
				getUrlList(OVER_LENGTH).add(link);
				break;
			}
		}
		for (String title : link.getTitles()) {
			// Empty titles are left out of the minimum checks so that a blank title is counted as
			// MISSING, not also as too short.
			if (! title.isEmpty() && title.length() < context.getConfigState().getTitleSettings().getMinCharacters()) {
				getUrlList(BELOW_LENGTH).add(link);
				break;
			}
		}
		// A page joins each list at most once: the loop stops at the first title that qualifies.
		for (String title : link.getTitles()) {
			if (generator.getMeasurer().getWidth(title) > context.getConfigState().getTitleSettings().getMaxPixels()) {
				getUrlList(OVER_PIXELS).add(link);
				break;
			}
		}
		for (String title : link.getTitles()) {
			if (! title.isEmpty() && generator.getMeasurer().getWidth(title) < context.getConfigState().getTitleSettings().getMinPixels()) {
				getUrlList(BELOW_PIXELS).add(link);
				break;
			}
		}
		// A page with titles that are all empty is MISSING; for example, two titles "" and "" give
		// MISSING and MULTIPLE.
		if (link.getTitles().stream().allMatch(String::isEmpty)) {
			getUrlList(MISSING).add(link);
		}
		if (link.getTitles().size() > 1) {
			getUrlList(MULTIPLE).add(link);
		}
		outer:
		for (Heading h1 : link.getH1s()) {
			for (String title : link.getTitles()) {
				// Matching trims and ignores case, so the H1 "Home " matches the title "home".
				if (h1.getText().trim().equalsIgnoreCase(title.trim())) {
					getUrlList(SAME_AS_H1).add(link);
					break outer;
				}
			}
		}
		link.getValidation().ifPresent(validation -> {
			if (validation.hasTitleOutsideHead()) {
				getUrlList(OUTSIDE_HEAD).add(link);
			}
		});
		// Runs last, after every filter list has been updated for this page.
		duplicateChecker.process(link, results);
	}

	@Override
	public void discard(AbstractLink link) {
		// Uses the same test as processPage, so only links that could have been added are removed.
		if (! appliesTo(link)) {
			return;
		}
		getUrlList(ALL).remove(link);
		getUrlList(OVER_LENGTH).remove(link);
		getUrlList(BELOW_LENGTH).remove(link);
		getUrlList(OVER_PIXELS).remove(link);
		getUrlList(BELOW_PIXELS).remove(link);
		getUrlList(MISSING).remove(link);
		getUrlList(MULTIPLE).remove(link);
		getUrlList(SAME_AS_H1).remove(link);
		getUrlList(OUTSIDE_HEAD).remove(link);
		duplicateChecker.remove(link);
	}

	@Override
	public boolean appliesTo(AbstractLink url) {
		// Status category 2 is compared directly; the casts fail on any link that is not a
		// PageRecord.
		return url.isInternal() &&
				DataChecks.getStatusCategory((PageRecord)url) == 2 &&
				ResponseChecks.isHtml((PageRecord)url);
	}

	@Override
	public List<String> getElements(AbstractLink url) {
		return url.getTitles();
	}

	@Override
	public boolean isValid(AbstractLink url) {
		// A page needs at least one title element to count as valid.
		return appliesTo(url) && hasElements(url);
	}

	@Override
	public String getDescription(SeoElementFilterKey key) {
		return Messages.translate("tab.page_titles.description");
	}

	@Override
	public SeoElementFilterKey getAll() {
		return ALL;
	}

	@Override
	public boolean isVisible(ApiManager api) {
		return getContext().getConfigState().getDisplaySettings()
						.isPageTitlesEnabled();
	}
}
