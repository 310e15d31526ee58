/*
 * Numeric column that shows a page's word count as read from the link's secondary data.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class JsWordCountColumn extends BaseColumn {
    static private FieldId title = new FieldId("JS Word Count");
    static private String labelKey = Messages.translate("table.column.js_word_count");

    public JsWordCountColumn() {
        super(title, labelKey);
    }

    private static Integer getJsWordCount(AbstractLink link) {
        Integer count = null;
        // When word count extraction is disabled, count stays null and the cell is left empty
        // instead of showing 0.
        boolean enabled = link.getOwner().getConfig().getCrawlConfig().getExtractWordCount();
        if (enabled) {
            count = link.getSecondary().getWordCount();
        }
        return count;
    }

    @Override
    public boolean isNumeric() {
        return true;
    }

    @Override
    public int getWidth() {
        return 166;
    }

    @Override
    public Object extractValue(AbstractLink entityToExtract) {
        return getJsWordCount(entityToExtract);
    }
}
