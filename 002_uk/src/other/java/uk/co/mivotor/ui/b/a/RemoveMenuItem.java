/*
 * Creates a Remove context-menu item with a trash glyph that logs the tab it was used in. Only for
 * a non-empty selection does it run the onAction callback and then pass the data to the view's
 * id406866189.
 */
package uk.co.mivotor.ui.b.a;

import java.util.List;
import java.util.function.Supplier;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.id1826366424;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.V.j.b.id896187477;
import uk.co.mivotor.utils.q.id142006137;

final class RemoveMenuItem extends id896187477 {

    RemoveMenuItem(List<id995128248> data, Supplier<String> tabNameGetter, id1826366424 view, id142006137 onAction) {
        super(
            id1986286646.id1986286646("contextmenu.remove"),
            actionEvent -> {
                // The tab name is read from the supplier at click time, not when the item is
                // built.
                id234677204.id142006137("Remove in " + tabNameGetter.get());

                if (!data.isEmpty()) {
                    onAction.call();
                    view.id406866189(data);
                }
            },
            null,
            FontAwesome.Glyph.TRASH_ALT
        );
    }

}
