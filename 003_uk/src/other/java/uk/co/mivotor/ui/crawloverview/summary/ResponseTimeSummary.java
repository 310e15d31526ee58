/*
 * Shows the crawl's average response time at the given depth as a line of text on the inherited
 * label.
 */
package uk.co.mivotor.ui.crawloverview.summary;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.NumberFormats;

public final class ResponseTimeSummary extends SummaryBase
{        
    ResponseTimeSummary(final ResultsManager results) 
    {
        super(results);
    }

    @Override
    public final void refresh(final int depth) 
    {        
        // The stored average is divided by 1000 to give seconds, so a stored 1500 is shown as 1.5.
        final float meanSeconds = results.getResults(CrawlStorageType.CRAWL).getSpiderStats().forDepth(depth).getAverageResponseTime() / 1000f;
        this.label.setText(Messages.format("overviewpanel.responsetimes.average_response_time", NumberFormats.SECONDS.format(meanSeconds)));
    }
}
