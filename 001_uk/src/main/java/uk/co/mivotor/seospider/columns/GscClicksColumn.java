/*
 * Numeric column that shows the Search Console click count for a link and leaves the cell empty
 * when no figure is available.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import seo.spider.google.searchconsole.RowMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class GscClicksColumn extends BaseColumn {

    static private FieldId title = new FieldId("GSC Clicks");
    /**
     * Translated once, when the class is initialized, so the label keeps the language in effect at
     * that moment.
     */
    static private String labelKey = Messages.translate("table.column.gsc.clicks");

    public GscClicksColumn() {
        super(title, labelKey);
    }

    @Nullable
    private static Integer getGscClicks(AbstractLink link) {
        // Stays null when RowMetrics has no value, so the cell is blank rather than showing a
        // number.
        Integer result = null;
        Integer clicks = RowMetrics.getClicks(link);
        // -1 marks missing search data
        if ((clicks != null) && (clicks.intValue() != -1))
            result = clicks;
        return result;
    }

    @Override
    public boolean isNumeric() {
        return true;
    }

    @Override
    public int getWidth() {
        return 100;
    }

    @Nullable
    @Override
    public Object extractValue(AbstractLink entityToExtract) {
        return getGscClicks(entityToExtract);
    }
}
