/*
 * Supplies a numeric column comparing crawl depth against another crawl. For each link it asks
 * DiffDataSelector for the matching entry under the given context and diff type, and shows that
 * entry's depth. The field id and title both embed the diff type, so each type gets its own id.
 * Nulls sort last through NullsLastIntegerComparator.
 */
package uk.co.mivotor.seospider.columns;

import java.util.Comparator;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.spider.CrawlLimits;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.ui.cell.NullsLastIntegerComparator;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.DiffDataSelector;
import uk.co.mivotor.utils.fields.FieldId;

public final class CrawlDepthParityColumn extends BaseColumn {

    /**
     * Crawl context passed to DiffDataSelector, together with the reference type, when looking up
     * the matching entry.
     */
    private final CrawlContext source;
    private final DiffType reference;

    public CrawlDepthParityColumn(CrawlContext source, DiffType reference) {
        super(new FieldId(reference.name() + " Crawl Depth Parity"),
                "%s %s".formatted(reference.getLabel(), Messages.translate("table.column.parity_crawl_depth")));
        this.source = source;
        this.reference = reference;
    }

    /**
     * Yields null both when no matching entry exists and when the entry's depth equals the
     * CrawlLimits maximum, so such a depth shows as blank rather than as that number.
     */
    @Nullable
    private Integer parityDepthFrom(AbstractLink link) {
        Integer depth = null;
        AbstractLink entry = DiffDataSelector.selectDiffEntry(link, source, reference);
        if (entry != null) {
            depth = CrawlLimits.isMaxValue(entry.getDepth()) ? null : Integer.valueOf(entry.getDepth());
        }
        return depth;
    }

    @Override
    protected final Comparator<Integer> createComparator() {
        return new NullsLastIntegerComparator();
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 126;
    }

    /**
     * Instances are equal when they have the same runtime class and the superclass equals agrees;
     * the source and reference fields take no part, and hashCode follows the same basis.
     */
    @Override
    public final boolean equals(Object o) {
        return this == o || o != null && this.getClass() == o.getClass() && (new EqualsBuilder()).appendSuper(super.equals(o))
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return (new HashCodeBuilder(17, 37)).appendSuper(super.hashCode()).toHashCode();
    }

    @Override
    @Nullable
    public final Object extractValue(AbstractLink link) {
        return parityDepthFrom(link);
    }
}
