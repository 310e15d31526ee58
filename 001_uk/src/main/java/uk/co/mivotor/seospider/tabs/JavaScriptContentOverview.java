/*
 * Defines the columns for the check named JavaScript Contains JS Content. These are the HTML word
 * count and the JavaScript word count, followed by a word count change and a change percentage
 * column. After them come indexability, its status, status code and status. No sort data is
 * supplied, and diffType is not read.
 */
package uk.co.mivotor.seospider.tabs;

import uk.co.mivotor.seospider.columns.HtmlWordCountColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.JsWordCountColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.WordCountChange;
import uk.co.mivotor.seospider.columns.WordCountChangePercentageColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import seo.spider.results.DiffType;

public final class JavaScriptContentOverview extends BaseCheck {
    /**
     * Static name that every instance hands to BaseCheck.
     */
    private static final CheckName NAME = new CheckName("JavaScript Contains JS Content");

    public JavaScriptContentOverview(CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
        // The change columns here are built with no arguments, unlike ParityChange in the parity
        // tabs, which takes a context, a style and an extractor.
        builder.addField(new HtmlWordCountColumn())
                .addField(new JsWordCountColumn())
                .addField(new WordCountChange())
                .addField(new WordCountChangePercentageColumn())
                .addField(new IndexabilityColumn())
                .addField(new IndexabilityStatusColumn())
                .addField(new StatusCodeColumn())
                .addField(new StatusColumn());
    }
}
