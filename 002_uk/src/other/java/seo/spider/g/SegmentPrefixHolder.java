/*
 * A one-method contract that takes a lookup from String to AbstractLink and a LinkElement, and
 * returns an untyped Object.
 */
package seo.spider.g;

import java.util.function.Function;

import uk.co.mivotor.seospider.data.LinkElement;
import uk.co.mivotor.seospider.data.AbstractLink;

interface SegmentPrefixHolder {

    Object apply(Function<String, AbstractLink> lookupFunction, LinkElement spiderResults);

}
