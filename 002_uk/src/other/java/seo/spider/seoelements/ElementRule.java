/*
 * Contract for a rule that tests a stored item and reports its name.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.data.id911857524;

public interface ElementRule {

    boolean matches(final id911857524 stored);

    String getName();
}
