/*
 * Defines the Spelling Errors tab's columns: the spelling error count, the page language, then
 * indexability and indexability status. The table has no default sort.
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
import uk.co.mivotor.seospider.columns.LanguageColumn;
import uk.co.mivotor.seospider.columns.SpellingErrorsColumn;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class SpellingErrorsCheck extends BaseCheck
{
    private static final CheckName NAME = new CheckName("Spelling Errors");

    public SpellingErrorsCheck(CheckContext checkContext)
    {
        super(NAME, checkContext);
    }

    @Override
    public DisplaySortData sortOrder()
    {
        // EMPTY leaves both the sort field and the direction null, so the table opens without a
        // preset sort.
        return DisplaySortData.EMPTY;
    }

    @Override
    protected void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> b, DiffType result)
    {
        // These four columns follow the address column and any segments columns that RuleBuilder
        // adds before calling configureRules.
        b.addField(new SpellingErrorsColumn())
            .addField(new LanguageColumn())
            .addField(new IndexabilityColumn())
            .addField(new IndexabilityStatusColumn());
    }
}
