/*
 * Column layout for the JavaScript Title check. It registers the HTML title and the JavaScript
 * title, then indexability, its status, status code and status. The constructor only names the
 * check, sortOrder returns EMPTY, and diffType is ignored.
 */
package uk.co.mivotor.seospider.tabs;

import uk.co.mivotor.seospider.columns.HtmlTitle;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.JsTitleColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import seo.spider.results.DiffType;

public final class JavaScriptTitleOverview extends BaseCheck {
    /**
     * Static name passed to BaseCheck.
     */
    private static final CheckName NAME = new CheckName("JavaScript Title");

    public JavaScriptTitleOverview(CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
        // The HTML title is registered before the JavaScript title, and the indexability and
        // response columns follow in chain order.
        builder.addField(new HtmlTitle())
                .addField(new JsTitleColumn())
                .addField(new IndexabilityColumn())
                .addField(new IndexabilityStatusColumn())
                .addField(new StatusCodeColumn())
                .addField(new StatusColumn());
    }
}
