/*
 * Registers the Images check's columns in this order: content type, size and transfer size, image
 * inlinks, indexability and its status, and image dimensions. The constructor only names the
 * check, sortOrder returns EMPTY, and configureRules ignores diffType.
 */
package uk.co.mivotor.seospider.tabs;

import uk.co.mivotor.seospider.columns.ContentTypeColumn;
import uk.co.mivotor.seospider.columns.ImageDimensionsColumn;
import uk.co.mivotor.seospider.columns.ImgInlinksColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.PageSizeColumn;
import uk.co.mivotor.seospider.columns.PageTransferSizeColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import seo.spider.results.DiffType;

public final class ImagesOverview extends BaseCheck {
    /**
     * Static name that is passed to BaseCheck by every instance.
     */
    private static final CheckName NAME = new CheckName("Images");

    public ImagesOverview(CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
        // This is a single chain, since addField returns the builder. The chain order is the
        // registration order, so dimensions come last.
        builder.addField(new ContentTypeColumn()).addField(new PageSizeColumn())
                .addField(new PageTransferSizeColumn())
                .addField(new ImgInlinksColumn()).addField(new IndexabilityColumn())
                .addField(new IndexabilityStatusColumn())
                .addField(new ImageDimensionsColumn());
    }
}
