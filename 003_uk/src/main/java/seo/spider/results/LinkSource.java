/*
 * Lets callers fetch links of one given type, or the canonical or redirect links.
 */
package seo.spider.results;

import java.util.List;

import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkType;

public interface LinkSource {

    <T> List<T> getByType(LinkType linkType);

    List<Link> getCanonicalLinks();

    List<Link> getRedirectLinks();
}
