/*
 * Provides a TagProcessor that extracts nothing: process returns null for every input and
 * getAmpResults returns an empty set. It is usable wherever a TagProcessor is required but no
 * results are wanted.
 */
package uk.co.mivotor.seospider.html;

import java.util.Collections;
import java.util.Set;

import org.jsoup.nodes.Element;

import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.Dimensions;
import uk.co.mivotor.seospider.data.LinkPathInfo;
import uk.co.mivotor.seospider.htmlreader.TagProcessor;

public final class NullElementExtractor implements TagProcessor {
    @Override
    public final Dimensions process(String tagName,
                                         Element element,
                                         String attribute,
                                         LinkPathInfo url) {
        return null;
    }

    @Override
    public final Set<AmpResult> getAmpResults() {
        // Collections.emptySet is immutable, so callers cannot add results to it.
        return Collections.emptySet();
    }
}
