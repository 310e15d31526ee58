/*
 * Provides a text column showing a page title taken from the link's secondary data, shown only
 * when page title extraction is enabled in the owning crawl config.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/** Columns representing the html page JS Title */

public final class JsTitleColumn extends BaseColumn {

    private static FieldId NAME = new FieldId("JS Title");
    private static String LABEL = Messages.translate("table.column.js_title");

    public JsTitleColumn() {
        super(NAME, LABEL);
    }

    /**
     * Returns null when title extraction is off, in which case the secondary title is never read.
     * Otherwise it returns whatever getSecondary().getTitle() holds.
     */
    private static String getJsTitle(AbstractLink link) {
        String jsTitle = null;
        boolean titleEnabled = link.getOwner().getConfig().getCrawlConfig().getExtractPageTitles();
        if (titleEnabled) {
            jsTitle = link.getSecondary().getTitle();
        }
        return jsTitle;
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 128;
    }

    @Override
    public final Object extractValue(AbstractLink link) {
        return getJsTitle(link);
    }
}
