package seo.spider.seoelements;

import java.util.List;

/**
 * Pulls values out of a data item and tests the item against a rule; the two methods are declared
 * separately.
 */
public interface SeoElementMatcher {

    /**
     * Returns a list of values taken from a given {@link uk.co.mivotor.seospider.data.id995128248}.
     *
     * @param data the data to extract values from.
     * @return the list of values from the data.
     */
    List<String> extractValues(uk.co.mivotor.seospider.data.AbstractLink data);

    /**
     * Determines whether the given data matches the element matcher
     * rule.
     *
     * @param data the data to perform rule matching against.
     * @return true if the rule matches the data, false otherwise.
     */
    boolean matches(uk.co.mivotor.seospider.data.AbstractLink data);

}
