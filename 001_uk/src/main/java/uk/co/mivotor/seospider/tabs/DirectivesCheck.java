/*
 * Defines the Directives tab's columns: a robots directives occurrences count, four dynamic column
 * series, then the HTTP canonical, indexability and indexability status columns. The table has no
 * default sort. Because configureRules runs on every build, each rebuild creates new series source
 * instances instead of reusing earlier ones.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.HttpCanonicalColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.RobotsDirectivesOccurrencesColumn;
import uk.co.mivotor.seospider.columnwrappers.LinkSequenceSource;
import uk.co.mivotor.seospider.columnwrappers.SequenceSource;
import uk.co.mivotor.seospider.columnwrappers.SmallSequenceSource;
import uk.co.mivotor.seospider.columnwrappers.TwoItemColumns;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class DirectivesCheck extends BaseCheck
{
    private static final CheckName NAME = new CheckName("Directives");

    public DirectivesCheck(CheckContext checkContext)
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
        // The builder returns itself from both addField and addDynamicSeries, so fixed columns and
        // dynamic series chain in one expression in the order they are added.
        b.addField(new RobotsDirectivesOccurrencesColumn())
            .addDynamicSeries(new SequenceSource())
            .addDynamicSeries(new LinkSequenceSource())
            .addDynamicSeries(new TwoItemColumns())
            .addDynamicSeries(new SmallSequenceSource())
            .addField(new HttpCanonicalColumn())
            .addField(new IndexabilityColumn())
            .addField(new IndexabilityStatusColumn());
    }
}
