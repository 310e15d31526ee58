/*
 * Text column that shows the canonical URL a link declares through JavaScript, chosen from its
 * canonical links by origin.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class JsCanonicalColumn extends BaseColumn {
    static private FieldId title = new FieldId("JS Canonical");
    static private String labelKey = Messages.translate("table.column.js_canonical");

    public JsCanonicalColumn() {
        super(title, labelKey);
    }

    private static String getJsCanonical(AbstractLink entity) {
        // Takes the first canonical link whose origin is JS or HTML_AND_JS, so list order decides
        // the result: for [HTML a, JS b, HTML_AND_JS c] the cell shows b's decoded destination.
        // HTML-only links are skipped, and when nothing matches the result is the empty string.
        return CanonicalLinks.getCanonicalHtmlLinks(entity).stream()
                .filter(v -> v.getOrigin() == LinkOrigin.JS || v.getOrigin() == LinkOrigin.HTML_AND_JS)
                .findFirst().map(AbstractGenericLink::getDecodedDestination).orElse("");
    }

    @Override
    public boolean isNumeric() {
        return false;
    }

    @Override
    public int getWidth() {
        return 158;
    }

    @Override
    public Object extractValue(AbstractLink entity) {
        return getJsCanonical(entity);
    }
}
