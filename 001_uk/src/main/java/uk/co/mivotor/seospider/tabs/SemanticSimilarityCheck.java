/*
 * Defines the Semantic Similarity tab's columns: the closest similar address, its similarity score
 * and a count of similar pages, followed by the indexability columns. The table sorts descending
 * on the score column by default, so the highest scores list first.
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
import uk.co.mivotor.seospider.columns.SemanticallySimilarCountColumn;
import uk.co.mivotor.seospider.columns.SemanticSimilarityScoreColumn;
import uk.co.mivotor.seospider.columns.ClosestSimilarAddressColumn;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class SemanticSimilarityCheck extends BaseCheck
{
    private static final CheckName NAME = new CheckName("Semantic Similarity");

    public SemanticSimilarityCheck(CheckContext checkContext)
    {
        super(NAME, checkContext);
    }

    @Override
    public DisplaySortData sortOrder()
    {
        // header is the score column's field id, so the default sort targets a column that
        // configureRules adds below.
        return DisplaySortData.descending(SemanticSimilarityScoreColumn.header);
    }

    @Override
    protected void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> b, DiffType result)
    {
        b.addField(new ClosestSimilarAddressColumn())
            .addField(new SemanticSimilarityScoreColumn())
            .addField(new SemanticallySimilarCountColumn())
            .addField(new IndexabilityColumn())
            .addField(new IndexabilityStatusColumn());
    }
}
