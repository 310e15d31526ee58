/*
 * Holds one list of any element type, fixed at construction and readable within the package.
 */
package seo.spider.ui;

import java.util.List;

final class ListHolder {

    final List<?> items;

    public ListHolder(final List<?> list) {
        this.items = list;
    }
}
