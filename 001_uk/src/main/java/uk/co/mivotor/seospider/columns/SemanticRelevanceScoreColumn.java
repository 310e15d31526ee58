/*
 * Numeric column giving a page's semantic relevance score. The score is looked up by URL in the
 * owner's duplicate table and shown with six decimals.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.tables.ScoreColumns;
import uk.co.mivotor.utils.fields.FieldId;

public final class SemanticRelevanceScoreColumn extends BaseColumn {

    public static final FieldId NAME = new FieldId("Semantic Relevance Score");

    private static String TITLE = Messages.translate("table.column.semantic.relevancy.score");

    public SemanticRelevanceScoreColumn() {
        super(NAME, TITLE);
    }

    private static Double getRelevanceScore(AbstractLink pageLink) {
        Double score = null;
        var url = pageLink.getUrl();
        // Pages with no entry in the table get null, so their cell stays empty.
        ApiMetrics metrics = pageLink.getOwner().getUrlStore().getDuplicateTable().get(url);
        // The entry is read under the score column's name and must hold a Double for the cast to
        // succeed.
        if (metrics != null)
            score = (Double) metrics.get(ScoreColumns.score.getName());
        return score;
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 70;
    }

    @Override
    public final Object extractValue(AbstractLink pageLink) {
        return getRelevanceScore(pageLink);
    }

    @Override
    public final String formatValue(Object value) {
        Double score = (Double) value;
        // Six fixed decimals, so 0.5 is shown as 0.500000.
        return String.format("%.6f", score);
    }

}
