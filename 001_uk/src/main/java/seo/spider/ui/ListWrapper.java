/*
 * Holds one list of any element type, set at construction.
 */
package seo.spider.ui;

import java.util.List;

final class ListWrapper {
    final List<?> items;

    public ListWrapper(final List<?> list) {
        this.items = list;
    }
}
