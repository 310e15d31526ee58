package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;

import seo.spider.ui.console.CrawlEntry;
import uk.co.mivotor.seospider.chromeconsole.ConsoleData;
import uk.co.mivotor.seospider.chromeconsole.ErrorCounts;
import uk.co.mivotor.seospider.chromeconsole.IssueStore;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

/**
 * Reads the stored console log of each selected URL off the UI thread: one row per message, and
 * the level counts summed over the URLs. The result goes to the tab on the FX thread.
 */
final class ConsoleLogLoadTask extends AbstractCancellableTask {

	private final MetaDetailsTab tab;
	private final List<AbstractLink> links;

	ConsoleLogLoadTask(MetaDetailsTab tab, List<AbstractLink> links) {
		this.tab = tab;
		this.links = links;
	}

	@Override
	public final void perform() {
		final List<CrawlEntry> rows = new ArrayList<>();
		ErrorCounts counts = ErrorCounts.ZERO;
		for (AbstractLink link : links) {
			// Cancellation is checked per URL; a cancelled load delivers nothing.
			if (mCancelled) {
				return;
			}
			final ConsoleData data = IssueStore.loadErrors(link);
			data.getSortedItems().forEach(item -> rows.add(new CrawlEntry(link, item)));
			final ErrorCounts linkCounts = IssueStore.loadCounts(link);
			counts = counts.plus(linkCounts.top(), linkCounts.right(), linkCounts.bottom(), linkCounts.left(),
					linkCounts.extra());
		}
		final ErrorCounts total = counts;
		runOnFxThread(() -> tab.showRows(rows, total));
	}
}
