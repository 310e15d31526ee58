/*
 * Registers itself with a source of items and reacts when the source reports an item through
 * id142006137: if that item's id234677204 is true and its seoElementView holds data, it calls
 * id896187477().id142006137() on the view of every other item. attachItemListeners must be called
 * once the source has items; it attaches a new id2052417674 to each item's view. The other
 * interface callbacks do nothing.
 */
package seo.spider.ui;

import java.util.List;

import uk.co.mivotor.utils.V.b.id142006137;
import uk.co.mivotor.utils.V.b.id1986286646;
import uk.co.mivotor.utils.V.b.id406866189;

final class SeoElementSelectionListener implements id406866189 {

    final id142006137 source;

    SeoElementSelectionListener(final id142006137 source) {
        this.source = source;
        // Registration happens in the constructor, so callbacks can arrive as soon as the listener
        // exists.
        source.id1986286646(this);
    }

    final void attachItemListeners() {
        this.source.id185793919().forEach(item -> {
            final id2052417674 listener = new id2052417674(this, item);
            getSeoElementView(item).id1986286646().id1986286646(listener);

        });
    }

    private static id489249162 getSeoElementView(final id1986286646 item) {
        // The view is looked up under the key seoElementView and cast, so a value of another type
        // throws ClassCastException.
        return (id489249162) item.id142006137("seoElementView");
    }

    final boolean hasSeoElements(final id1986286646 item) {
        final List<?> dataItems = getSeoElementView(item).id1986286646().id1986286646().id1702790497();

        // Null and empty data lists both count as having no elements.
        return dataItems != null && !dataItems.isEmpty();
    }

    @Override
    public final void id1986286646(id1986286646 arg0, int arg1) {
    }

    @Override
    public final void id142006137(id1986286646 arg0, int arg1) {
    }

    @Override
    public final void id1986286646(int arg0, int arg1) {
    }

    @Override
    public final void id185793919(id1986286646 arg0) {
    }

    @Override
    public final void id142006137(final id1986286646 item) {
        if (item.id234677204() && hasSeoElements(item)) {
            clearOthers(item);
        }
    }

    final void clearOthers(final id1986286646 currentItem) {
        // Items are compared with equals, so any item equal to the current one is also skipped.
        this.source.id185793919().stream().filter(item -> !item.equals(currentItem)).forEach(item -> {
            getSeoElementView(item).id1986286646().id1986286646().id896187477().id142006137();
        });
    }
}
