/*
 * Contract for reading string values from a link and for telling whether the link has them.
 */
package seo.spider.seoelements;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;

public interface PageValueProvider {
    List<String> getValues(AbstractLink item);
    boolean isPresent(AbstractLink item);
}
