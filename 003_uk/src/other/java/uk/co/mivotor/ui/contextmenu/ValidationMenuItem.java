/*
 * Collects four validator entries for one URL into a submenu under a check glyph, in this order:
 * W3C, schema, rich results test and AMP. The parent has no handler, so each tool lives in its
 * child item, and all four are built from the same URL.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.messages.CommonMessages;
import uk.co.mivotor.utils.ui.contextmenu.AmpValidatorMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.RichResultsTestMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.SchemaValidatorMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.W3CValidatorMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;

final class ValidationMenuItem extends ContextMenuItem {

    ValidationMenuItem(String url) {
        super(CommonMessages.get("urlcontextmenu.validation"),
                null,
                List.of(
                        new W3CValidatorMenuItem(url),
                        new SchemaValidatorMenuItem(url),
                        new RichResultsTestMenuItem(url),
                        new AmpValidatorMenuItem(url)
                ),
                FontAwesome.Glyph.CHECK);
    }
}
