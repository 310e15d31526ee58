/*
 * Defines the "JavaScript AJAX" check, which takes the builder's address series out and puts
 * pretty and ugly URL columns in its place, followed by status code and status. Within
 * configureRules the removal is done first and the replacement columns are added after it. No sort
 * key is set.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.columns.AddressColumn;
import uk.co.mivotor.seospider.columns.PrettyUrlColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.UglyUrlColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class JavaScriptAjaxTab extends BaseCheck {

    private static final CheckName NAME = new CheckName("JavaScript AJAX");

    public JavaScriptAjaxTab(final CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(
            final FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, final DiffType diffType) {
        // The address column that every check starts with is removed; the pretty and ugly URL
        // columns below stand in its place.
        builder.removeSeries(new AddressColumn().getBase().getSeriesId());
        // Adding these after removeSeries means the builder no longer holds the address series
        // when the replacement URL columns arrive. The diffType argument plays no part.
        builder.addField(new PrettyUrlColumn())
                .addField(new UglyUrlColumn())
                .addField(new StatusCodeColumn())
                .addField(new StatusColumn());
    }
}
