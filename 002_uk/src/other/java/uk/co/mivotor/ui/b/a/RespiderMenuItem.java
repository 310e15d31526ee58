/*
 * Creates a context-menu item with a refresh glyph that logs its title and tab name. For a
 * non-empty selection it then runs onAction and passes the data to the view's id185793919. The
 * four-argument constructor supplies the translated respider title.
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

final public class RespiderMenuItem extends id896187477 {

    public RespiderMenuItem(String title, List<id995128248> data, Supplier<String> tabNameGetter, id1826366424 view, id142006137 onAction) {
        super(
            title,
            actionEvent -> {
                id234677204.id142006137(title + " in " + tabNameGetter.get());

                // An empty list skips both onAction and the view call, leaving only the log entry.
                if (!data.isEmpty()) {
                    onAction.call();
                    view.id185793919(data);
                }
            },
            null,
            FontAwesome.Glyph.REFRESH
        );
    }

    public RespiderMenuItem(List<id995128248> data, Supplier<String> tabNameGetter, id1826366424 view, id142006137 onAction) {
        this(id1986286646.id1986286646("contextmenu.respider"), data, tabNameGetter, view, onAction);
    }

}
