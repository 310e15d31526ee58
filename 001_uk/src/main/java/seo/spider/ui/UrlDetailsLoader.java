package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.results.CrawlContext;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.seospider.tabs.InternalTab;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

/**
 * Loads the URL Details rows of the selected URL off the UI thread: one row per column of the
 * Internal tab, with the URL's formatted value. In crawl diff mode the tooltip field of each row
 * holds the value of the paired URL of the previous crawl. The rows go to the tab on the FX thread.
 */
final class UrlDetailsLoader extends AbstractCancellableTask {

	private final Consumer<List<ResultRow>> callback;
	private final List<AbstractLink> links;
	private final CrawlSessionResults results;

	UrlDetailsLoader(Consumer<List<ResultRow>> callback, List<AbstractLink> links, CrawlSessionResults results) {
		this.callback = callback;
		this.links = links;
		this.results = results;
	}

	@Override
	public final void perform() {
		// The tab only starts a load for a single selection.
		final AbstractLink selected = links.get(0);
		// Both the slot and the context are read once, so every row comes from the same view even
		// if the active slot changes mid-load.
		final DiffType slot = results.getActiveSlot();
		final CrawlContext context = results.getResultsView();

		// The Internal tab's columns, as the URL info tool reads them for one URL.
		final BaseCheck internalTab = new InternalTab(new CheckContext(context, slot, SeoElementFilterKey.INTERNAL_ALL));
		// Runs before enabledRules is read, and the rows follow the rules left enabled after it.
		internalTab.process(slot);

		// Only DIFF_CURRENT pairs URLs. In any other slot previous stays null, so every tooltip
		// value is the empty text.
		final boolean diff = slot == DiffType.DIFF_CURRENT;
		final AbstractLink current = diff ? DiffResolver.ensureCurrent(context, selected) : selected;
		final AbstractLink previous = diff ? DiffResolver.ensurePrevious(context, selected) : null;

		final List<ResultRow> rows = new ArrayList<>();
		for (FieldDefinition<?> field : internalTab.enabledRules()) {
			// Checked once per field. A cancelled load returns without calling back, so the tab
			// keeps what it already shows.
			if (mCancelled) {
				return;
			}
			rows.add(new ResultRow(field.getFieldId(), field.getName(), valueOf(field, current), valueOf(field, previous)));
		}
		// The callback gets the whole list at once, never a partial one.
		runOnFxThread(() -> callback.accept(rows));
	}

	/**
	 * The formatted value, or an empty text when the URL has no counterpart on that side of the
	 * comparison or the field has no value for it.
	 */
	private static String valueOf(FieldDefinition<?> field, AbstractLink link) {
		// The value is checked first so getFormattedValue is never reached without one. For
		// example, a URL missing from the previous crawl shows an empty tooltip.
		if (link == null || field.extractValue(link) == null) {
			return "";
		}
		return field.getFormattedValue(link);
	}
}
