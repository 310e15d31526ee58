/*
 * Immutable pair of a title and a list of item strings, with a shared EMPTY instance and getter
 * aliases for the components.
 */
package seo.spider.util;

import java.util.Collections;
import java.util.List;

public record TitledList(String title, List<String> items)
{
    public static final TitledList EMPTY = new TitledList("", Collections.emptyList());

    public final String getTitle()
    {
        return title;
    }

    public final List<String> getItems()
    {
        return items;
    }
}
