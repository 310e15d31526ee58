/*
 * Decides whether the single GA4 metric column for one header should exist in the current view.
 * computeColumns reads the GA4 config of the session selected by the view type. When GA4 is
 * enabled and the header's GA name is among the user-selected metrics, it gets or creates one
 * Ga4MetricColumn. The column set is recomputed from configuration on each call, so readFieldIds
 * and writeSize store and restore nothing.
 */
package uk.co.mivotor.seospider.columnwrappers;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.SpiderGA4Config;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.fields.AbstractComputedSeries;
import uk.co.mivotor.seospider.columns.Ga4MetricColumn;
import uk.co.mivotor.utils.fields.AbstractField;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Acts as a wrapper for the fields contained by a GA4Column node. This wrapper
 * handles the generation of the column field for a single user selected GA4 metric.
 */
public final class GA4MetricNode extends AbstractComputedSeries<AbstractLink>
{
    /**
     * The metric this series stands for; both the base column and any claimed column are built
     * from it.
     */
    private final GA4ColumnHeader header;
    private final CrawlContext    resultsStore;
    private final DiffType        viewKey;

    public GA4MetricNode(final GA4ColumnHeader header,
                         final CrawlContext context, final DiffType type)
    {
        super(new Ga4MetricColumn(header).getBase());

        this.header       = header;
        this.resultsStore = context;
        this.viewKey      = type;
    }

    @Override
    public List<FieldId> computeColumns()
    {
        Optional<FieldId> optClaimedColumn = Optional.empty();

        final SpiderGA4Config config;
        // config is assigned inside the condition so that the branch can reuse it; when GA4 is
        // disabled, the result stays empty.
        if ((config = this.resultsStore.getSession(this.viewKey)
                     .getConfig().getGA4Config())
                     .isEnabled())
        {
            final var userSelectedMetrics = config.getUserSelectedMetrics()
                .getHeaders();

            final List<String> labels                = userSelectedMetrics.stream()
                                                                          .map(GA4ColumnHeader::getGaName)
                                                                          .toList();
            // Metrics are matched by GA name, not by object identity.
            if (labels.contains(this.header.getGaName()))
            {
                // The id comes from a separate column instance, so the lookup has its key before
                // the supplier is asked for a column.
                optClaimedColumn = getOrCreateField(
                    new Ga4MetricColumn(this.header).getFieldId(),
                                        () -> new Ga4MetricColumn(this.header))
                                        .map(AbstractField::getFieldId);
            }
        }

        // Gives a one-element list when a field was obtained, and an empty list otherwise.
        return optClaimedColumn.map(List::of)
            .orElse(List.of());
    }

    @Override
    public List<FieldId> readFieldIds(@Nonnull ObjectInputStream stream)
    {
        // Nothing is persisted for this series, so reading restores no ids; its columns come only
        // from computeColumns.
        return List.of();
    }

    @Override
    public void writeSize(@Nonnull ObjectOutputStream stream)
    {
        // Nothing to write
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
        // hashCode follows the same superclass hash.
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
