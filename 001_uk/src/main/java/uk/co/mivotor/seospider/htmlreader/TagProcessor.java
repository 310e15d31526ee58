/*
 * Contract for processing a named element, with its value and link paths, into Dimensions, and for
 * reporting the AMP results gathered so far.
 */
package uk.co.mivotor.seospider.htmlreader;

import java.util.Set;

import org.jsoup.nodes.Element;

import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.Dimensions;
import uk.co.mivotor.seospider.data.LinkPathInfo;

public interface TagProcessor {
    Dimensions process(String name, Element element, String value, LinkPathInfo linkPathInfo);

    Set<AmpResult> getAmpResults();
}
