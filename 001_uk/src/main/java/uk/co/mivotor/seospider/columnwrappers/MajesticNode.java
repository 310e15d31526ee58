/*
 * Decides whether the backlinks column for one Majestic metric is shown in the current view.
 * computeColumns claims the column in two cases. One is when the session for the view type has
 * Majestic enabled with this metric among its enabled columns. The other is crawl comparison mode,
 * when either the current or the previous crawl has Majestic enabled at all. The result holds at
 * most one field id, and because it is recomputed from configuration, writeSize and readFieldIds
 * persist nothing.
 */
package uk.co.mivotor.seospider.columnwrappers;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.MajesticColumn;
import seo.spider.columndata.MajesticMetricsItem;
import seo.spider.config.SpiderMajesticConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.CrawlSession;
import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.fields.AbstractComputedSeries;
import uk.co.mivotor.seospider.columns.BacklinksTotalColumn;
import uk.co.mivotor.utils.fields.AbstractField;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Acts as a wrapper for the fields contained by a MajesticColumn node. This wrapper
 * handles the generation of the column field for a single Majestic metric.
 */
public final class MajesticNode extends AbstractComputedSeries<AbstractLink>
{
    /**
     * Checked with contains against the enabled columns of the Majestic config, so the match
     * relies on MajesticMetricsItem equality.
     */
    private final MajesticMetricsItem metricsItem;
    /**
     * Source of both the base column and the claimed BacklinksTotalColumn.
     */
    private final MajesticColumn      columnConfig;
    private final CrawlContext        resultsStore;
    private final DiffType            viewKey;

    public MajesticNode(final MajesticMetricsItem majesticMetric, final MajesticColumn column,
                        final CrawlContext context, final DiffType type)
    {
        super(new BacklinksTotalColumn(column).getBase());

        this.metricsItem  = majesticMetric;
        this.columnConfig = column;
        this.resultsStore = context;
        this.viewKey      = type;
    }

    @Override
    public List<FieldId> computeColumns()
    {
        Optional<FieldId> optClaimedColumn = Optional.empty();

        // Read from the session selected by the view type; comparison mode below instead consults
        // both crawl sessions directly.
        final SpiderMajesticConfig config = this.resultsStore.getSession(this.viewKey)
            .getConfig()
            .getMajesticConfig();
        boolean diffMode = false;

        // In comparison mode, any enabled Majestic config claims the column whatever metrics are
        // selected. For example, Majestic enabled only in the previous crawl still claims the
        // column while the current crawl is being viewed.
        if (this.resultsStore.getConfigState().getSpiderMode() == SpiderMode.CRAWL_DIFF)
        {
            final CrawlSession current  = this.resultsStore.getSession(DiffType.DIFF_CURRENT);
            final CrawlSession previous = this.resultsStore.getSession(DiffType.DIFF_PREVIOUS);
            diffMode = current.getConfig().getMajesticConfig().isEnabled()
                || previous.getConfig().getMajesticConfig().isEnabled();
        }

        final List<MajesticMetricsItem> items       = config.getEnabledColumns();
        // Outside comparison mode both conditions must hold. An enabled config whose enabled
        // columns lack this metric gives an empty list.
        final boolean                   shouldClaim = diffMode
            || (config.isEnabled() && items.contains(this.metricsItem));

        if (shouldClaim)
        {
            // At most one field is claimed; an empty Optional from getOrCreateField leaves the result as
            // an empty list.
            optClaimedColumn = getOrCreateField(
                new BacklinksTotalColumn(this.columnConfig).getFieldId(),
                                  () -> new BacklinksTotalColumn(columnConfig))
                                      .map(AbstractField::getFieldId);
        }

        // Gives a one-element list when a field was obtained, and an empty list otherwise.
        return optClaimedColumn.map(List::of)
            .orElse(List.of());
    }

    @Override
    public List<FieldId> readFieldIds(@Nonnull ObjectInputStream stream)
    {
        // No state is restored here; the column set comes from computeColumns.
        return List.of();
    }

    @Override
    public void writeSize(@Nonnull ObjectOutputStream stream)
    {
        // Nothing to do
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        // Equal only to an instance of exactly this class that the superclass also finds equal;
        // hashCode mixes in the same superclass hash.
        return new EqualsBuilder()
            .appendSuper(super.equals(obj))
            .isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37)
            .appendSuper(super.hashCode())
            .toHashCode();
    }
}
