/*
 * Supplies the two chart series for a crawl comparison, one for the current crawl and one for the
 * previous crawl. Each series holds the SUCCESS depth counts from that session's stats, up to the
 * depth given by the supplier.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.Collections;
import java.util.List;
import java.util.function.IntSupplier;

import javafx.scene.paint.Color;

import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DepthStats;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.crawloverview.CrawlDiffColours;
import uk.co.mivotor.ui.crawloverview.charts.SeriesProvider;

/**
 * The series keys are translated labels, so getCounts and getColor both match on the same
 * translated strings.
 */
final class CrawlDiffDepthData implements SeriesProvider
{
	private final static String CURRENT_LABEL = Messages.translate("crawldiff.crawldifftype.current");
	private final static String PREVIOUS_LABEL = Messages.translate("crawldiff.crawldifftype.previous");

	private final CrawlSessionResults results;
	private final IntSupplier depthSupplier;

	CrawlDiffDepthData(final CrawlSessionResults results, final IntSupplier depthSupplier)
	{
		super();
		this.results = results;
		this.depthSupplier = depthSupplier;
	}

	@Override
	public final List<String> getKeys()
	{
		return List.of(CURRENT_LABEL, PREVIOUS_LABEL);
	}

	@Override
	public final List<Integer> getCounts(final String label)
	{
		// Any label other than the current one, including an unknown one, is treated as the
		// previous crawl.
		final DiffType diffType = label.equals(CURRENT_LABEL) ? DiffType.DIFF_CURRENT : DiffType.DIFF_PREVIOUS;
		final CrawlSession session = results.getSession(diffType);
		if(session == null)
		{
			// With no session for that side of the comparison, the series is empty instead of
			// failing.
			return Collections.emptyList();
		}
		// The supplier is read on every call, so a changed depth limit takes effect at the next
		// chart update.
		return session.getStats().getDepthStats(depthSupplier.getAsInt()).getCounts(DepthStats.Category.SUCCESS);
	}

	@Override
	public final Color getColor(final String label)
	{
		// The colour is looked up by the translated label itself.
		return CrawlDiffColours.COLOURS.get(label);
	}
}
