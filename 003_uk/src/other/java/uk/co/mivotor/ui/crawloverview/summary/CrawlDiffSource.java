/*
 * Supplies the crawl comparison chart with two series, current and previous, taken from the spider
 * stats of the diff results, together with a colour for each series. Series are identified by
 * their translated labels, so getValues and getColor are keyed by the strings that getTypeNames
 * returns.
 */
package uk.co.mivotor.ui.crawloverview.summary;

import java.util.Collections;
import java.util.List;

import javafx.scene.paint.Color;

import seo.spider.results.CrawlResults2;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.ui.crawloverview.CrawlDiffColors;

/**
 * The interface is named in full because this class has the same simple name.
 */
final class CrawlDiffSource implements uk.co.mivotor.ui.crawloverview.charts.CrawlDiffSource
{
    private final ResultsManager results;

    private static final String CURRENT_LABEL = Messages.get("crawldiff.crawldifftype.current");
    private static final String PREVIOUS_LABEL = Messages.get("crawldiff.crawldifftype.previous");

    CrawlDiffSource(final ResultsManager results) 
    {
        this.results = results;
    }

    @Override
    public final List<String> getTypeNames()
    {
        return List.of(CURRENT_LABEL, PREVIOUS_LABEL);
    }

    @Override
    public final List<Integer> getValues(final String type)
    {
        // Any type other than the current label, including an unknown one, maps to the previous
        // crawl.
        final CrawlStorageType resultType = type.equals(CURRENT_LABEL) ? CrawlStorageType.DIFF_CURRENT : CrawlStorageType.DIFF_PREVIOUS;

        final CrawlResults2 crawl = this.results.getResults(resultType);
        // When no diff results are loaded, the method returns an empty series instead of failing.
        if(null == crawl) {
            return Collections.emptyList();
        }

        return crawl.getSpiderStats().forDepth(this.results.getConfigVersion()).getValues();
    }

    @Override
    public final Color getColor(final String type)
    {
        return CrawlDiffColors.colors.get(type);
    }
}
