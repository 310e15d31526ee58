/*
 * Provides a numeric column showing a link's internal outlink count for one side of a crawl
 * comparison. The constructor derives the field id from the DiffType's enum name, and the header
 * from its label followed by the translated outlinks text. getOutlinkCount asks DiffDataSelector
 * for the diff entry matching the context and metric, then reads the internal count from its
 * outbound link counts.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.DiffDataSelector;
import uk.co.mivotor.utils.fields.FieldId;

/** Columns representing the internal outlinks for the link */

public final class InternalOutlinksParityColumn extends BaseColumn {

    private final CrawlContext source;
    private final DiffType metric;

    public InternalOutlinksParityColumn(CrawlContext source, DiffType metric) {
        // Using metric.name() in the id gives each DiffType a distinct field id, while the header
        // uses the metric's display label.
        super(new FieldId(metric.name() + " Internal Outlinks Parity"),
                "%s %s".formatted(metric.getLabel(), Messages.translate("table.column.outlinks")));

        this.source = source;
        this.metric = metric;
    }

    @Nullable
    private Integer getOutlinkCount(AbstractLink link) {
        // Stays null when no diff entry is selected for this link, so the cell is blank instead of
        // showing zero outlinks.
        Integer result = null;

        final var data = DiffDataSelector.selectDiffEntry(link, source, metric);
        if (data != null) {
            final var outlinks = data.getOutboundLinkCounts();
            result = outlinks.getNumInternalOutlinks();
        }

        return result;
    }


    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 106;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return new EqualsBuilder().appendSuper(super.equals(o)).isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode();
    }

    @Override
    @Nullable
    public final Object extractValue(AbstractLink link) {
        return getOutlinkCount(link);
    }

}
