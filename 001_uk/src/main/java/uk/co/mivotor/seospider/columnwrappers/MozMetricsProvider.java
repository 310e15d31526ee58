/*
 * Offers at most one column for a single Moz metric, decided again from the crawl configuration on
 * every computeColumns call. During a comparison crawl the column appears if either compared
 * session has Moz enabled; otherwise the session named by source must have Moz enabled and list
 * the metric. The column is fetched or created under the metric's display label, and the stream
 * methods store nothing, so the column is recomputed rather than restored.
 */
package uk.co.mivotor.seospider.columnwrappers;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.MozMetricsItem;
import seo.spider.config.SpiderMozConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.fields.AbstractComputedSeries;
import uk.co.mivotor.seospider.columns.MozMetricColumn;
import uk.co.mivotor.utils.fields.AbstractField;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class MozMetricsProvider extends AbstractComputedSeries<AbstractLink>
{
    private final MozMetricsItem metric;
    private final CrawlContext crawlResults;
    private final DiffType source;

    public MozMetricsProvider(final MozMetricsItem metric, final CrawlContext crawlResults, final DiffType source)
    {
        // A MozMetricColumn is built here only to take its base for this series.
        super((new MozMetricColumn(metric)).getBase());
        this.metric = metric;
        this.crawlResults = crawlResults;
        this.source = source;
    }

    @Override
    public final List<FieldId> computeColumns()
    {
        Optional<FieldId> column = Optional.empty();
        // The source session's config is read even in diff mode, where usedInDiffCrawl can make
        // its settings irrelevant.
        final SpiderMozConfig config = crawlResults.getSession(source).getConfig().getMozConfig();
        final boolean isDiffCrawl = crawlResults.getConfigState().getSpiderMode() == SpiderMode.CRAWL_DIFF;
        // This wins over the metric list: e.g. with Moz enabled in the current session only and
        // the metric not listed for the source session, the column is still shown.
        final boolean usedInDiffCrawl = isDiffCrawl &&
                (crawlResults.getSession(DiffType.DIFF_CURRENT).getConfig().getMozConfig().isEnabled()
                || crawlResults.getSession(DiffType.DIFF_PREVIOUS).getConfig().getMozConfig().isEnabled());
        final List<MozMetricsItem> columns = config.getMetrics();
        final boolean include = usedInDiffCrawl || (config.isEnabled() && columns.contains(metric));
        if (include) {
            column = getOrCreateField(metric.getDisplayLabel(), () -> new MozMetricColumn(metric))
                    .map(AbstractField::getFieldId);
        }
        // An empty Optional, from exclusion or from getOrCreateField, gives an empty list.
        return column.map(List::of).orElse(List.of());
    }

    @Override
    public final List<FieldId> readFieldIds(@Nonnull final ObjectInputStream stream)
    {
        return List.of();
    }

    @Override
    public final void writeSize(@Nonnull final ObjectOutputStream stream)
    {
        // empty
    }

    @Override
    public final boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o != null && getClass() == o.getClass())
        {
            return new EqualsBuilder().appendSuper(super.equals(o)).isEquals();
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode();
    }
}
