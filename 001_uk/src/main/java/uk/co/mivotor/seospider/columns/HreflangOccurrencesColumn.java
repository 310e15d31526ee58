package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Shows how many hreflang occurrences a link has, the size of its hreflang link list (HTML, HTTP
 * header and sitemap); zero when the list is empty.
 */
public final class HreflangOccurrencesColumn extends BaseColumn {

    private static FieldId NAME = new FieldId("Hreflang Occurrences");
    private static String TITLE = Messages.translate("table.column.occurrences");

    public HreflangOccurrencesColumn() {
        super(NAME, TITLE);
    }

    private static Integer getOccurrences(AbstractLink link) {
        return link.getLinkDetails().size();
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 100;
    }

    @Override
    public final Object extractValue(AbstractLink link) {
        return getOccurrences(link);
    }
}
