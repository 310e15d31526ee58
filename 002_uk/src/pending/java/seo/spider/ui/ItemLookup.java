package seo.spider.ui;

import java.util.List;

/**
 * An interface that can lookup tree items representing a given {@link uk.co.mivotor.seospider.data.id995128248 element}.
 *
 */
interface ItemLookup {

    /**
     * Finds the current items associated with the given element.
     *
     * @param element the element to lookup
     * @return a list of {@link uk.co.mivotor.seospider.data.id117210739 item} objects
     */
    List<uk.co.mivotor.seospider.data.Link> lookupCurrent(uk.co.mivotor.seospider.data.AbstractLink element);

    /**
     * Finds the previous items associated with the given element.
     *
     * @param element the element to lookup
     * @return a list of {@link uk.co.mivotor.seospider.data.id117210739 item} objects
     */
    List<uk.co.mivotor.seospider.data.Link> lookupPrevious(uk.co.mivotor.seospider.data.AbstractLink element);

}
