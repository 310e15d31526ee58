/*
 * Defines a column that shows the meta description of the link DiffDataSelector picks for a given
 * crawl context and diff type when crawls are compared. The field id and the header both embed the
 * diff type, so each diff type yields a distinct column. extractValue and computeValue share
 * extractDescription.
 */
package uk.co.mivotor.seospider.columns;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.DiffDataSelector;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Column for the meta description of the entry selected for the given diff type when comparing crawls.
 *
 */
public final class MetaDescriptionParityColumn extends BaseColumn {
    /**
     * The crawl context handed to the selector together with the diff type; it appears in neither
     * the id nor the header.
     */
    private final CrawlContext sourceColumn;
    private final DiffType parityColumn;

    /**
     * The id uses parityColumn.name(), while the header uses getLabel() followed by the translated
     * meta description base text.
     */
    public MetaDescriptionParityColumn(CrawlContext sourceColumn, DiffType parityColumn) {
        super(new FieldId("%s Meta Description Parity".formatted(parityColumn.name())),
                "%s %s".formatted(parityColumn.getLabel(), Messages.translate("table.column.meta_description.base")));
        this.sourceColumn = sourceColumn;
        this.parityColumn = parityColumn;
    }

    /**
     * Returns an empty string when the selector finds no matching entry. Otherwise it returns the
     * selected link's own getMetaDescription result unchanged.
     */
    private String extractDescription(AbstractLink link) {
        String s = "";
        AbstractLink diffLink;
        if ((diffLink = DiffDataSelector.selectDiffEntry(link, sourceColumn, parityColumn)) != null) {
            s = diffLink.getMetaDescription();
        }
        return s;
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 400;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .toHashCode();
    }

    @Override
    public final Object extractValue(AbstractLink link) {
        return extractDescription(link);
    }

    @Override
    public final Object computeValue(Object o) {
        return extractDescription((AbstractLink) o);
    }
}
