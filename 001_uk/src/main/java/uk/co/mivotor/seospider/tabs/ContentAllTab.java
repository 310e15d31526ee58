/*
 * Defines the "Content All" check, which registers eighteen columns with the field builder: word
 * and sentence statistics, readability, near-duplicate and semantic similarity measures, language
 * error counts, language, hash and indexability. The constructor passes the fixed name and the
 * inherited context to BaseCheck. sortOrder returns the empty sort data. configureRules declares
 * the columns in the order they are chained.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.columns.AverageWordsPerSentenceColumn;
import uk.co.mivotor.seospider.columns.ClosestNearDuplicateMatchColumn;
import uk.co.mivotor.seospider.columns.ClosestSimilarAddressColumn;
import uk.co.mivotor.seospider.columns.GrammarErrorsColumn;
import uk.co.mivotor.seospider.columns.HashColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.LanguageColumn;
import uk.co.mivotor.seospider.columns.NearDuplicatesColumn;
import uk.co.mivotor.seospider.columns.ReadabilityColumn;
import uk.co.mivotor.seospider.columns.ReadabilityScoreColumn;
import uk.co.mivotor.seospider.columns.SemanticRelevanceScoreColumn;
import uk.co.mivotor.seospider.columns.SemanticSimilarityScoreColumn;
import uk.co.mivotor.seospider.columns.SemanticallySimilarCountColumn;
import uk.co.mivotor.seospider.columns.SentenceCountColumn;
import uk.co.mivotor.seospider.columns.SpellingErrorsColumn;
import uk.co.mivotor.seospider.columns.TotalLanguageErrorsColumn;
import uk.co.mivotor.seospider.columns.WordCountColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class ContentAllTab extends BaseCheck {

    /**
     * Created once and shared by every instance, since this check's name never varies.
     */
    private static final CheckName NAME = new CheckName("Content All");

    public ContentAllTab(final CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        // The empty sort data is returned whatever the filter, so this tab contributes no sort key
        // of its own.
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(
            final FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, final DiffType diffType) {
        // Each addField returns the builder, so one chain registers all eighteen fields in
        // sequence. The diffType argument is not consulted, so the same columns are declared
        // whatever comparison is shown. Indexability comes last here, whereas the Links tab
        // registers it first.
        builder.addField(new WordCountColumn())
                .addField(new SentenceCountColumn())
                .addField(new AverageWordsPerSentenceColumn())
                .addField(new ReadabilityScoreColumn())
                .addField(new ReadabilityColumn())
                .addField(new ClosestNearDuplicateMatchColumn())
                .addField(new NearDuplicatesColumn())
                .addField(new ClosestSimilarAddressColumn())
                .addField(new SemanticSimilarityScoreColumn())
                .addField(new SemanticallySimilarCountColumn())
                .addField(new SemanticRelevanceScoreColumn())
                .addField(new TotalLanguageErrorsColumn())
                .addField(new SpellingErrorsColumn())
                .addField(new GrammarErrorsColumn())
                .addField(new LanguageColumn())
                .addField(new HashColumn())
                .addField(new IndexabilityColumn())
                .addField(new IndexabilityStatusColumn());
    }
}
