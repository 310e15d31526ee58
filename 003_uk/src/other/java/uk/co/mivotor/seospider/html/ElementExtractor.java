/*
 * Interface for extracting ImageDimensions from a tag name, a jsoup element, an attribute and an
 * encoded URL, and for reporting a set of supported MemorySpiderURL types.
 */
package uk.co.mivotor.seospider.html;

import java.util.Set;

import org.jsoup.nodes.Element;

import uk.co.mivotor.seospider.data.EncodedUrl;
import uk.co.mivotor.seospider.data.ImageDimensions;
import uk.co.mivotor.seospider.data.MemorySpiderURL;

public interface ElementExtractor {

    ImageDimensions extract(String tagName,
                            Element element,
                            String attribute,
                            EncodedUrl url);

    Set<MemorySpiderURL> getSupportedTypes();
}
