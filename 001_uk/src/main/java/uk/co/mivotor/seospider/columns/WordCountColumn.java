/*
 * Numeric column showing a page's word count, or null when word count extraction is off in the
 * crawl config.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class WordCountColumn extends BaseColumn {

    private static FieldId NAME = new FieldId("Word Count");

    private static String TITLE = Messages.translate("table.column.word_count");

    public WordCountColumn() {
        super(NAME, TITLE);
    }

    @Nullable
    private static Integer getWordCount(AbstractLink pageLink) {
        boolean showWordCount = pageLink.getOwner().getConfig().getCrawlConfig().getExtractWordCount();
        // Returning null instead of the stored count when extraction is off leaves the cell empty,
        // which keeps it apart from a real count of 0.
        return showWordCount ? pageLink.getWordCount() : null;
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 80;
    }

    @Override
    @Nullable
    public final Object extractValue(AbstractLink pageLink) {
        return getWordCount(pageLink);
    }

}
