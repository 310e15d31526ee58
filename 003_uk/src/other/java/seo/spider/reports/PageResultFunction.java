/*
 * Computes a report value for a link source, given a URL-to-page lookup and a flag for skipping
 * unlinked details.
 */
package seo.spider.reports;

import java.util.function.Function;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link2;

interface PageResultFunction {
    Object apply(
        Function<String, AbstractLink> pageLookup,
        Link2 source,
        boolean skipDetailsForUnlinked
    );
}
