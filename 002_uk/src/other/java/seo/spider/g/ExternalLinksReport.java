/*
 * Defines the external links bulk export. It uses a fixed filter key from id1226632114 and fifteen
 * columns covering link type, source, destination, size, text, status, attributes, path and
 * position. Only the EXTERNAL_HYPERLINKS option is enabled, and the rows come from outlinks.
 */
package seo.spider.g;

import java.util.EnumSet;

/**
 * Exports data about external links on a page
 */
public final class ExternalLinksReport extends id896187477 {

    public ExternalLinksReport() {
        super(seo.spider.seoelements.id1226632114.id185793919,
              EnumSet.of(id1887808913.TYPE,
                              id1887808913.SOURCE,
                              id1887808913.DESTINATION,
                              id1887808913.SIZE_BYTES,
                              id1887808913.ALT_TEXT,
                              id1887808913.ANCHOR,
                              id1887808913.STATUS_CODE,
                              id1887808913.STATUS,
                              id1887808913.FOLLOW,
                              id1887808913.TARGET,
                              id1887808913.REL,
                              id1887808913.PATH_TYPE,
                              id1887808913.LINK_PATH,
                              id1887808913.LINK_POSITION,
                              id1887808913.LINK_ORIGIN),
              EnumSet.of(id1666320373.EXTERNAL_HYPERLINKS));
    }

    @Override
    public final id1066605186 id1986286646() {
        // Outlinks, whereas OversizedImagesReport reads inlinks.
        return id1066605186.OUTLINKS;
    }

    @Override
    protected final String getTitleKey() {
        // Message key resolved by both title methods of the base class.
        return "menu.bulkexport.links.external";
    }
}
