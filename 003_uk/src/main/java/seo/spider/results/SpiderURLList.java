/*
 * Serializable holder for a private list of links, with no accessors or methods.
 */
package seo.spider.results;

import java.io.Serializable;
import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;

@SuppressWarnings("serial")
public class SpiderURLList implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<AbstractLink> mList;

}
