package uk.co.mivotor.ui.crawloverview.summary;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * Shows the mean response time of the current and previous diff crawls side by side.
 */
public final class DiffResponseTimeSummary extends SummaryBase
{             
    DiffResponseTimeSummary(final ResultsManager results) 
    {
        super(results);
    }

    @Override
    public final void refresh(final int depth) 
    {              
        // Both values are read with forDepth(depth), for the depth that is passed in. The stored means are
        // divided by 1000 to give seconds.
        final float currentMeanSeconds = results.getResults(CrawlStorageType.DIFF_CURRENT).getSpiderStats().forDepth(depth).getAverageResponseTime() / 1000f;
        final float previousMeanSeconds = results.getResults(CrawlStorageType.DIFF_PREVIOUS).getSpiderStats().forDepth(depth).getAverageResponseTime() / 1000f;
        
        this.label.setText(Messages.format("overviewpanel.diff.responsetimes.average_response_time", 
            NumberFormats.SECONDS.format(currentMeanSeconds), NumberFormats.SECONDS.format(previousMeanSeconds)));
    }
}
