/*
 * Builds the Content Readability check's column set: word and sentence counts, average words per
 * sentence, readability score and readability, then indexability and its status. The constructor
 * only names the check and sortOrder returns EMPTY. configureRules ignores diffType, so the layout
 * is fixed.
 */
package uk.co.mivotor.seospider.tabs;

import uk.co.mivotor.seospider.columns.ReadabilityColumn;
import uk.co.mivotor.seospider.columns.ReadabilityScoreColumn;
import uk.co.mivotor.seospider.columns.SentenceCountColumn;
import uk.co.mivotor.seospider.columns.AverageWordsPerSentenceColumn;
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

public final class ContentReadabilityOverview extends BaseCheck {
    /**
     * Static name that every instance passes to BaseCheck.
     */
    private static final CheckName NAME = new CheckName("Content Readability");

    public ContentReadabilityOverview(CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
        // This is one chained call, because addField returns the builder. The chain order is the
        // registration order, and indexability comes after the readability columns.
        builder.addField(new WordCountColumn())
                .addField(new SentenceCountColumn())
                .addField(new AverageWordsPerSentenceColumn())
                .addField(new ReadabilityScoreColumn())
                .addField(new ReadabilityColumn())
                .addField(new IndexabilityColumn())
                .addField(new IndexabilityStatusColumn());
    }
}
