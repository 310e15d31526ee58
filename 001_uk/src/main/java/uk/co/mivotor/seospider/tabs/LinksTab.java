/*
 * Defines the "Links" check, which lists per-page link figures: indexability, crawl depth, link
 * score, inlink counts with their unique share, and outlink counts split into unique, JavaScript
 * and external variants. Construction only forwards the fixed name and context to BaseCheck.
 * sortOrder leaves sorting empty. configureRules declares all thirteen columns in one chain.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.columns.CrawlDepth;
import uk.co.mivotor.seospider.columns.ExternalOutlinksColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.InlinksColumn;
import uk.co.mivotor.seospider.columns.LinkScoreColumn;
import uk.co.mivotor.seospider.columns.OutlinksColumn;
import uk.co.mivotor.seospider.columns.UniqueExternalJsOutlinksColumn;
import uk.co.mivotor.seospider.columns.UniqueExternalOutlinksColumn;
import uk.co.mivotor.seospider.columns.UniqueInlinksColumn;
import uk.co.mivotor.seospider.columns.UniqueInlinksPercentColumn;
import uk.co.mivotor.seospider.columns.UniqueJsOutlinksColumn;
import uk.co.mivotor.seospider.columns.UniqueOutlinksColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class LinksTab extends BaseCheck {

    private static final CheckName NAME = new CheckName("Links");

    public LinksTab(final CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(
            final FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, final DiffType diffType) {
        // Indexability is registered ahead of the link figures. Inbound columns precede outbound
        // ones, and within each group the total precedes its unique and percentage variants. The
        // diffType argument is not used.
        builder.addField(new IndexabilityColumn())
                .addField(new IndexabilityStatusColumn())
                .addField(new CrawlDepth())
                .addField(new LinkScoreColumn())
                .addField(new InlinksColumn())
                .addField(new UniqueInlinksColumn())
                .addField(new UniqueInlinksPercentColumn())
                .addField(new OutlinksColumn())
                .addField(new UniqueOutlinksColumn())
                .addField(new UniqueJsOutlinksColumn())
                .addField(new ExternalOutlinksColumn())
                .addField(new UniqueExternalOutlinksColumn())
                .addField(new UniqueExternalJsOutlinksColumn());
    }
}
