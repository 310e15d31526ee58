/*
 * Context-menu factory with two overloads. For a list of items it returns one id945878610 built on
 * the parent. For a single input it also returns an id1801461608 built from a value read off that
 * input.
 */
package seo.spider.ui.g;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.B.id896187477;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuFactory;
import uk.co.mivotor.utils.V.j.b.id1801461608;
import uk.co.mivotor.utils.V.j.b.id617849390;
import uk.co.mivotor.utils.V.j.b.id945878610;
import uk.co.mivotor.utils.bg.selection.TableSelection;

public final class ItemFactory implements ContextMenuFactory {
    @Override
    public List id1986286646(
            List items,
            id617849390 vparent,
            TableSelection rs,
            Supplier s,
            uk.co.mivotor.utils.progress.Action eventHandling) {
        // List.of returns an immutable list, so callers cannot append entries to it.
        return List.of(new id945878610(vparent));
    }

    @Override
    public List id1986286646(
            Object input,
            id617849390 vparent,
            TableSelection rs,
            Supplier s,
            uk.co.mivotor.utils.progress.Action eventHandling) {
        // The cast throws ClassCastException if the input is not an id896187477.
        id896187477 item = (id896187477)input;
        return List.of(
                new id945878610(vparent),
                new id1801461608(Arrays.asList(item.id1986286646().id945878610()))
        );
    }
}
