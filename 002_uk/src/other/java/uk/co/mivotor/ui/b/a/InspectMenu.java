/*
 * Builds an Inspect parent menu with a search glyph whose only child is an InspectUrlMenuItem for
 * the given record; it passes null where other items pass an action.
 */
package uk.co.mivotor.ui.b.a;

import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.V.j.b.id896187477;

final public class InspectMenu extends id896187477 {

    public InspectMenu(id995128248 record) {
        super(
                id1986286646.id1986286646("contextmenu.inspect"),
                null,
                List.of(
                        new InspectUrlMenuItem(record)
                ),
                FontAwesome.Glyph.SEARCH
        );
    }

}
