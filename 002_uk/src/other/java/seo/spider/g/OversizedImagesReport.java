/*
 * Defines the export of links pointing at images matched by IMAGES_OVER_X_KB. It has six columns,
 * including source and destination segments, enables every option, and draws its rows from
 * inlinks.
 */
package seo.spider.g;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Exports inlinks to images over X KB
 */
public final class OversizedImagesReport extends id896187477 {

    public OversizedImagesReport() {
        super(SeoElementFilterKey.IMAGES_OVER_X_KB,
              EnumSet.of(id1887808913.TYPE,
                              id1887808913.SOURCE,
                              id1887808913.SOURCE_SEGMENTS,
                              id1887808913.DESTINATION,
                              id1887808913.DESTINATION_SEGMENTS,
                              id1887808913.SIZE_BYTES),
              EnumSet.allOf(id1666320373.class));
    }

    @Override
    protected final String getTitleKey() {
        return "report.oversized_images.title";
    }

    @Override
    public final id1066605186 id1986286646() {
        return id1066605186.INLINKS;
    }
}
