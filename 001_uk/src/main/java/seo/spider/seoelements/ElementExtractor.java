package seo.spider.seoelements;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Extracts raw values from an {@link AbstractLink} for a single SEO element.
 */
public interface ElementExtractor {

    /**
     * Reads the element's value(s) from the link.
     *
     * @param link the link being rendered
     * @return the extracted values
     */
    List<String> extract(AbstractLink link);

    /**
     * Returns true when this extractor's element is available for the link.
     *
     * @param link the link being rendered
     * @return whether the element is available
     */
    boolean isValid(AbstractLink link);

}
