/*
 * Offers at most one column for a single Ahrefs metric, decided afresh from the crawl
 * configuration each time computeColumns runs. In a comparison crawl the column appears if either
 * compared session has Ahrefs enabled; otherwise the session picked by source must have it enabled
 * and list the metric. The column is fetched or created under the metric's column header, and the
 * stream methods store nothing, so the column set is recomputed rather than restored.
 */
package uk.co.mivotor.seospider.columnwrappers;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.AhrefsMetricsItem;
import seo.spider.config.SpiderAhrefsConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.fields.AbstractComputedSeries;
import uk.co.mivotor.seospider.columns.AhrefsMetricColumn;
import uk.co.mivotor.utils.fields.AbstractField;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class AhrefsMetricsProvider extends AbstractComputedSeries<AbstractLink>
{
    private final AhrefsMetricsItem metric;
    private final CrawlContext crawlResults;
    private final DiffType source;

    public AhrefsMetricsProvider(final AhrefsMetricsItem metric, final CrawlContext crawlResults, final DiffType source)
    {
        // A column is built here only to obtain the base that names this series.
        super((new AhrefsMetricColumn(metric)).getBase());
        this.metric = metric;
        this.crawlResults = crawlResults;
        this.source = source;
    }

    @Override
    public final List<FieldId> computeColumns()
    {
        Optional<FieldId> column = Optional.empty();
        final SpiderAhrefsConfig config = crawlResults.getSession(source).getConfig().getAhrefsConfig();
        final boolean isDiffCrawl = crawlResults.getConfigState().getSpiderMode() == SpiderMode.CRAWL_DIFF;
        // In diff mode this overrides the metric list: e.g. with Ahrefs enabled only in the
        // previous session and the metric absent from the source session's list, the column is
        // still included.
        final boolean usedInDiffCrawl = isDiffCrawl &&
                (crawlResults.getSession(DiffType.DIFF_CURRENT).getConfig().getAhrefsConfig().isEnabled()
                || crawlResults.getSession(DiffType.DIFF_PREVIOUS).getConfig().getAhrefsConfig().isEnabled());
        final List<AhrefsMetricsItem> columns = config.getMetrics();
        final boolean include = usedInDiffCrawl || (config.isEnabled() && columns.contains(metric));
        if (include) {
            column = getOrCreateField(metric.getColumnHeader(), () -> new AhrefsMetricColumn(metric))
                    .map(AbstractField::getFieldId);
        }
        // If the metric is excluded, or getOrCreateField returns empty, the result is an empty
        // list.
        return column.map(List::of).orElse(List.of());
    }

    @Override
    public final List<FieldId> readFieldIds(@Nonnull final ObjectInputStream stream)
    {
        // Returns no ids, matching writeSize, which writes nothing, so no data for this series is
        // kept in the stream.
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
