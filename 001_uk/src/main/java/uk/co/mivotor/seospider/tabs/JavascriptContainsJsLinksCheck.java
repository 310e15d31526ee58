/*
 * Defines the JavaScript Contains JS Links tab's columns: unique counts of inlinks, outlinks and
 * external outlinks, each followed by its JavaScript-only counterpart, and then the indexability
 * and status columns. The table has no default sort, and RuleBuilder adds the shared address
 * column and the optional segments columns before these.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.UniqueInlinksColumn;
import uk.co.mivotor.seospider.columns.UniqueJsInlinks;
import uk.co.mivotor.seospider.columns.UniqueOutlinksColumn;
import uk.co.mivotor.seospider.columns.UniqueJsOutlinksColumn;
import uk.co.mivotor.seospider.columns.UniqueExternalOutlinksColumn;
import uk.co.mivotor.seospider.columns.UniqueExternalJsOutlinksColumn;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class JavascriptContainsJsLinksCheck extends BaseCheck
{
    private static final CheckName NAME = new CheckName("JavaScript Contains JS Links");

    public JavascriptContainsJsLinksCheck(CheckContext checkContext)
    {
        super(NAME, checkContext);
    }

    @Override
    public DisplaySortData sortOrder()
    {
        // EMPTY leaves both the sort field and the direction null, so no column is preset for
        // sorting.
        return DisplaySortData.EMPTY;
    }

    @Override
    protected void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> b, DiffType result)
    {
        // Each total count is followed directly by its JavaScript count, giving three pairs,
        // inlinks, outlinks and external outlinks, before the four indexability and status
        // columns.
        b.addField(new UniqueInlinksColumn())
            .addField(new UniqueJsInlinks())
            .addField(new UniqueOutlinksColumn())
            .addField(new UniqueJsOutlinksColumn())
            .addField(new UniqueExternalOutlinksColumn())
            .addField(new UniqueExternalJsOutlinksColumn())
            .addField(new IndexabilityColumn())
            .addField(new IndexabilityStatusColumn())
            .addField(new StatusCodeColumn())
            .addField(new StatusColumn());
    }
}
