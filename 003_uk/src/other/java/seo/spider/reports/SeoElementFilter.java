/*
 * Contract for a named filter over crawl results. findMatches gathers the matching URLs for a
 * storage type and can be interrupted through the given action, while matches tests one link.
 * getDirection, appliesToSource and appliesToType say which links and inlink columns the filter
 * covers.
 */
package seo.spider.reports;

import java.util.List;
import java.util.Optional;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.utils.functions.InterruptibleAction;

public interface SeoElementFilter {

    /**
     * Empty when a filter has no element key.
     */
    Optional<SeoElementFilterKey> getFilterKey();

    String getName();

    String getDescription();

    String getTooltip();

    List<AbstractCacheableData> findMatches(ResultsManager results, CrawlStorageType type, InterruptibleAction action);

    boolean matches(ResultsManager results, CrawlStorageType type, Link link);

    LinkDirection getDirection();

    boolean isEnabled();

    boolean appliesToSource(InlinkRecord header);

    boolean appliesToType(LinkReportType linkType);
}
