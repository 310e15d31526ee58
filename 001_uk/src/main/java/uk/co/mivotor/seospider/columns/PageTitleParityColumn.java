/*
 * Builds a text column that compares page titles across crawl data: for each link,
 * DiffDataSelector picks the matching entry for the given DiffType from the CrawlContext, and the
 * column shows that entry's title. Both the field id and the header include the source, so each
 * DiffType gets its own id and header, and equality is left to the superclass. When no matching
 * entry is found, the value is an empty string.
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

public final class PageTitleParityColumn extends BaseColumn {
    private final CrawlContext crawlResults;
    private final DiffType source;

    public PageTitleParityColumn(final CrawlContext crawlResults, final DiffType source) {
        // The id uses the enum constant's name, while the header uses getLabel followed by a
        // translated suffix; for example, a constant named X gives the id "X Page Title Parity".
        super(new FieldId("%s Page Title Parity".formatted(source.name())),
                "%s %s".formatted(source.getLabel(), Messages.translate("table.column.parity_page_title")));
        this.crawlResults = crawlResults;
        this.source = source;
    }

    private String readParity(AbstractLink link) {
        final AbstractLink diffEntry = DiffDataSelector.selectDiffEntry(link, crawlResults, source);
        String parity = "";
        if(diffEntry != null) {
            parity = diffEntry.getTitle();
        }
        return parity;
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
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        return new EqualsBuilder()
                .appendSuper(super.equals(obj))
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .toHashCode();
    }

    @Override
    public final Object extractValue(final AbstractLink obj) {
        return readParity(obj);
    }

    @Override
    public final Object computeValue(final Object obj) {
        return readParity((AbstractLink) obj);
    }

}
