/*
 * Writes the exact-duplicate detail section. For each URL in the EXACT_DUPLICATES list, a worker
 * task finds its similar URLs within that same list. A second callback then writes those URLs and
 * publishes progress.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import seo.spider.spider.SpiderTaskUpdate;
import seo.spider.seoelements.CrawlContext;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.similarity.SimilarityUtils;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.utils.report.ReportWriter;

public final class ExactDuplicateReport extends DuplicateContentReport
{
	public ExactDuplicateReport(String reportTitle, ReportContext context)
	{
		super(reportTitle, context, Messages.get("report.duplicate_content.exact_duplicate_address"));
	}

	@Override
	final void writeDetails(ReportWriter reportWriter)
	{
		ScopedUrlList urls = context.getUrlList(CrawlContext.EXACT_DUPLICATES);
		// A property object gives the lambdas a counter they can change, since captured locals
		// must be effectively final.
		IntegerProperty count = new SimpleIntegerProperty(0);
		int size = urls.size();
		try (MultiThreadedWorker worker = new MultiThreadedWorker())
		{
			for (AbstractCacheableData item : urls)
			{
				// Each item gets a fresh list, so each task fills and writes only its own results.
				List<AbstractCacheableData> similar = new ArrayList<>();
				worker.execute(() -> similar.addAll(SimilarityUtils.findSimilar(item, urls)),
					() ->
					{
						writeEntries(reportWriter, similar);
						context.getTaskSink().publish(
							new SpiderTaskUpdate(name, count.get(), size));
						// The counter is read for the update before it is incremented, so the
						// first published progress is 0 of size.
						count.set(count.get() + 1);
					});
			}
		}
	}
}
