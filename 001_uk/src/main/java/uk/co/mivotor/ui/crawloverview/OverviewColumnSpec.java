/*
 * Immutable column description holding a name, filter key, position, weight, error and warning
 * counts, percentage, bounds, count and depth. withName returns a copy in which only the name
 * differs.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.seoelements.SeoElementFilterKey;

public record OverviewColumnSpec(String name, SeoElementFilterKey filterKey, Integer position, Double weight,
                                 Integer errorCount, Integer warningCount, Double percentage, Integer minimum,
                                 Integer maximum, Integer count, Integer depth) {

    final OverviewColumnSpec withName(String newName) {
        return new OverviewColumnSpec(newName, filterKey, position, weight, errorCount, warningCount, percentage, minimum, maximum, count, depth);
    }

}
