/*
 * Sorts internal HTML pages whose status is in class 2 into page-title filter lists as crawl
 * results arrive. onLinkResults adds each accepted link to the all list. If the config allows it,
 * it then tests the link's titles against the watermark config's character and pixel limits, and
 * checks whether they are missing, multiple, equal to an H1 or outside the head, before passing
 * the link to a duplicate writer. storeIfAccepted undoes all of this for one link. reload must run
 * before results arrive, since it creates that writer, and reloadAll flushes it.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import seo.spider.serp.AbstractSerpPanel;
import seo.spider.serp.SerpLayouts;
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

	/**
	 * Null until reload runs; onLinkResults, storeIfAccepted and reloadAll all dereference it.
	 */
	private ResultsWriter duplicateChecker;
	/**
	 * Supplies the title field whose pixel measure the two pixel filters compare against the
	 * configured limits.
	 */
	private AbstractSerpPanel generator = SerpLayouts.createDefaultLayout();

	/**
	 * Creates a new {@link PageTitlesTab} attached to a {@link CrawlContext}.
	 *
	 * @param context Context session to attach to.
	 */
	public PageTitlesTab(CrawlContext context) {
		super(context, SeoElementTab.PAGE_TITLES, keys, Collections.emptySet());
		// Every key gets the same factory: the constructor of the same-named class in the tabs
		// package.
		keys.forEach(key -> {
			this.registerKey(key, uk.co.mivotor.seospider.tabs.PageTitlesTab::new);
		});
	}

	@Override
	public void reload() {
		super.reload();
		// A new writer is made on each reload, bound to the DUPLICATE list that is current at that
		// point.
		duplicateChecker = crawler.getCrawlSession().getStorage().createWriter(DuplicateProcessorType.TITLE, getCurrentList(DUPLICATE), this);
	}

	@Override
	public ChartConfig getChartConfig() {
		return ChartConfig.bar();
	}

	@Override
	public ChartConfig getDiffChartConfig() {
		return ChartConfig.diffBar();
	}

	@Override
	public void reloadAll() {
		super.reloadAll();
		duplicateChecker.flush();
	}

	@Override
	public void onLinkResults(AbstractLink link, ElementResults results) {
		if (! accepts(link)) {
			return;
		}

		// No need to continue if the link doesn't have titles
		getCurrentList(ALL).addUrl(link);
		if (! isAllowedByConfig(link)) {
			return;
		}

		// Each of these loops adds the link at most once. With a limit of 60, titles of 70 and 80
		// characters still add it only once, because of the break.
		for (String title : link.getTitles()) {
			if (title.length() > crawler.getConfigState().getFilterWatermarkConfig().getTitleMaxCharacters()) {
				getCurrentList(OVER_LENGTH).addUrl(link);
				break;
			}
		}
		for (String title : link.getTitles()) {
			// Empty titles are skipped, so a missing title is not also counted as too short; the
			// same holds for the pixel check below.
			if (! title.isEmpty() && title.length() < crawler.getConfigState().getFilterWatermarkConfig().getTitleMinCharacters()) {
				getCurrentList(BELOW_LENGTH).addUrl(link);
				break;
			}
		}
		for (String title : link.getTitles()) {
			if (generator.getTitleField().measurePixels(title) > crawler.getConfigState().getFilterWatermarkConfig().getTitleMaxPixels()) {
				getCurrentList(OVER_PIXELS).addUrl(link);
				break;
			}
		}
		for (String title : link.getTitles()) {
			if (! title.isEmpty() && generator.getTitleField().measurePixels(title) < crawler.getConfigState().getFilterWatermarkConfig().getTitleMinPixels()) {
				getCurrentList(BELOW_PIXELS).addUrl(link);
				break;
			}
		}
		// allMatch is true on an empty list, so a page with no title at all counts as missing, as
		// does a page whose titles are all empty.
		if (link.getTitles().stream().allMatch(String::isEmpty)) {
			getCurrentList(MISSING).addUrl(link);
		}
		if (link.getTitles().size() > 1) {
			getCurrentList(MULTIPLE).addUrl(link);
		}
		// Titles and H1s are trimmed and compared ignoring case, so ' Home ' matches 'home'. The
		// labelled break ends both loops at the first match.
		outer:
		for (Heading h1 : link.getH1s()) {
			for (String title : link.getTitles()) {
				if (h1.getContent().trim().equalsIgnoreCase(title.trim())) {
					getCurrentList(SAME_AS_H1).addUrl(link);
					break outer;
				}
			}
		}
		link.getHtmlValidation().ifPresent(validation -> {
			if (validation.getTitleOutsideHead()) {
				getCurrentList(OUTSIDE_HEAD).addUrl(link);
			}
		});
		// Duplicate detection is left to the writer, which fills the DUPLICATE list.
		duplicateChecker.write(link, results);
	}

	@Override
	public void storeIfAccepted(AbstractLink link) {
		if (! accepts(link)) {
			return;
		}
		// Must cover every list filled in onLinkResults; DUPLICATE is cleared through the writer
		// instead.
		getCurrentList(ALL).removeUrl(link);
		getCurrentList(OVER_LENGTH).removeUrl(link);
		getCurrentList(BELOW_LENGTH).removeUrl(link);
		getCurrentList(OVER_PIXELS).removeUrl(link);
		getCurrentList(BELOW_PIXELS).removeUrl(link);
		getCurrentList(MISSING).removeUrl(link);
		getCurrentList(MULTIPLE).removeUrl(link);
		getCurrentList(SAME_AS_H1).removeUrl(link);
		getCurrentList(OUTSIDE_HEAD).removeUrl(link);
		duplicateChecker.remove(link);
	}

	@Override
	public boolean accepts(AbstractLink url) {
		// Status category 2 is compared directly; the cast fails on any link that is not a
		// PageRecord.
		return url.isInternal() &&
				DataChecks.statusClass((PageRecord)url) == 2 &&
				ResponseChecks.isHtml(url);
	}

	@Override
	public List<String> extract(AbstractLink url) {
		return url.getTitles();
	}

	@Override
	public boolean isValid(AbstractLink url) {
		// These are the same two checks onLinkResults makes before running the title filters.
		return accepts(url) && isAllowedByConfig(url);
	}

	@Override
	public String getKeyTitle(SeoElementFilterKey key) {
		return Messages.translate("tab.page_titles.description");
	}

	@Override
	public SeoElementFilterKey getDefaultKey() {
		return ALL;
	}

	@Override
	public boolean acceptsApi(ApiManager api) {
		// Visibility follows only the extract-page-titles setting; the passed manager is never
		// read.
		return getCrawler().getConfigState().getCrawlConfig()
						.getExtractPageTitles();
	}
}
