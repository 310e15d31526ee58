/*
 * Column layout for the Low Content check: word count, then indexability and its status. The
 * constructor only names the check, sortOrder returns EMPTY, and diffType is not read.
 */
package uk.co.mivotor.seospider.tabs;

import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.WordCountColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import seo.spider.results.DiffType;

public final class LowContentOverview extends BaseCheck {
    private static final CheckName NAME = new CheckName("Low Content");

    public LowContentOverview(CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
        // Word count leads the chain, ahead of the indexability pair.
        builder.addField(new WordCountColumn())
                .addField(new IndexabilityColumn()).addField(new IndexabilityStatusColumn());
    }
}
