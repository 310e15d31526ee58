/*
 * Supplies the inbound and outbound links for a given link item as lists.
 */
package seo.spider.ui;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;

interface LinkDetailsSource {

    List<Link> getInlinks(AbstractLink item);

    List<Link> getOutlinks(AbstractLink item);
}
