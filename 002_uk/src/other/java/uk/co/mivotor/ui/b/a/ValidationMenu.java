/*
 * Builds a Validation parent menu with a check glyph and four children, each built from the same
 * URL, in the order id346525037, id1193039905, id1042291041, id1986286646; null is passed where
 * other items pass an action.
 */
package uk.co.mivotor.ui.b.a;

import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.V.j.b.id1042291041;
import uk.co.mivotor.utils.V.j.b.id1193039905;
import uk.co.mivotor.utils.V.j.b.id1986286646;
import uk.co.mivotor.utils.V.j.b.id346525037;
import uk.co.mivotor.utils.V.j.b.id896187477;
import uk.co.mivotor.utils.w.id142006137;

final class ValidationMenu extends id896187477 {

    ValidationMenu(String url) {
        super(
            id142006137.id1986286646("urlcontextmenu.validation"),
            null,
            List.of(
                new id346525037(url),
                new id1193039905(url),
                new id1042291041(url),
                new id1986286646(url)
            ),
            FontAwesome.Glyph.CHECK
        );
    }

}
