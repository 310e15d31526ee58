/*
 * Supplies a text column showing the first H1 heading from a crawled link's secondary data, or an
 * empty string when that list is empty. It checks no crawl config setting and never reads past the
 * first heading.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class JsH1Column extends BaseColumn {
    private static FieldId DISPLAY_NAME = new FieldId("JS H1");
    private static String LABEL = Messages.translate("table.column.js_h1");

    public JsH1Column() {
        super(DISPLAY_NAME, LABEL);
    }

    private static String readJsH1(AbstractLink link) {
        var headings = link.getSecondary().getH1s();
        // The value for a page with no secondary H1 is an empty string, not null.
        String jsH1 = "";
        if (!headings.isEmpty()) {
            jsH1 = headings.getFirst().getContent();
        }
        return jsH1;
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 114;
    }

    @Override
    public final Object extractValue(final AbstractLink obj) {
        return readJsH1(obj);
    }

    @Override
    public final Object computeValue(final Object obj) {
        return readJsH1((AbstractLink) obj);
    }

}
