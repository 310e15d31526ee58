/*
 * Builds the column set for one custom JavaScript snippet, chosen by index. The status code and
 * status columns are always registered. The snippet columns are added only when the custom
 * JavaScript config of the session for the given diff side has snippets.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columnwrappers.CustomJavaScriptSource;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import seo.spider.results.DiffType;

public final class CustomJavaScriptOverview extends BaseCheck {
    private static final CheckName NAME = new CheckName("Custom JavaScript Snippet");
    /**
     * Identifies which snippet this tab shows; it is passed unchanged to CustomJavaScriptSource.
     */
    private final int index;

    public CustomJavaScriptOverview(CheckContext context, int index) {
        super(NAME, context);
        this.index = index;
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
        builder.addField(new StatusCodeColumn()).addField(new StatusColumn());

        SpiderCustomJavaScriptConfig config;
        // The config comes from the session picked by diffType, so each diff side decides on its
        // own. With no snippets, only the two status columns remain.
        if ((config = context.getSession(diffType).getConfig().getCustomJavaScriptConfig()).hasSnippets()) {
            // Gets the same index, context and diffType that the check holds.
            builder.addDynamicSeries(new CustomJavaScriptSource(index, context, diffType));
        }
    }
}
