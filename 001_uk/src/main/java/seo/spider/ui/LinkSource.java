package seo.spider.ui;

import java.util.List;

/**
 * An interface that can lookup tree items representing a given {@link uk.co.mivotor.seospider.data.AbstractLink element}.
 *
 */
interface LinkSource {

    /**
     * Finds the current items associated with the given element.
     *
     * @param element the element to lookup
     * @return a list of {@link uk.co.mivotor.seospider.data.Link item} objects
     */
    List<uk.co.mivotor.seospider.data.Link> getLinks(uk.co.mivotor.seospider.data.AbstractLink element);

    /**
     * Finds the previous items associated with the given element.
     *
     * @param element the element to lookup
     * @return a list of {@link uk.co.mivotor.seospider.data.Link item} objects
     */
    List<uk.co.mivotor.seospider.data.Link> getEmptyLinks(uk.co.mivotor.seospider.data.AbstractLink element);

}
