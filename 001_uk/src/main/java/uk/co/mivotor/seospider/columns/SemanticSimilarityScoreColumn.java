/*
 * Supplies a numeric column with a semantic similarity score, printed with six decimal places. The
 * score is looked up per link in the owner's redirect table, keyed by URL, and read under the name
 * of ClosestUrlColumns.score.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.tables.ClosestUrlColumns;
import uk.co.mivotor.utils.fields.FieldId;

public final class SemanticSimilarityScoreColumn extends BaseColumn {

    public static final FieldId header = new FieldId("Semantic Similarity Score");
    private static String titleKey = Messages.translate("table.column.cosine.similarity.score");

    public SemanticSimilarityScoreColumn() {
        super(header, titleKey);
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
    public final Object extractValue(AbstractLink link) {
        return scoreFrom(link);
    }

    /**
     * Expects the Double produced by scoreFrom; for example, 0.8 prints as "0.800000".
     */
    @Override
    public final String formatValue(Object value) {
        Double score = (Double) value;
        return String.format("%.6f", score);
    }

    /**
     * Returns null when the URL has no entry in the redirect table. A stored value of another type
     * would make the cast throw ClassCastException.
     */
    private static Double scoreFrom(AbstractLink link) {
        Double score = null;
        String lookupKey = link.getUrl();
        ApiMetrics apiMetrics = link.getOwner().getUrlStore().getRedirectTable().get(lookupKey);
        if (apiMetrics != null) {
            score = (Double) apiMetrics.get(ClosestUrlColumns.score.getName());
        }
        return score;
    }

}
