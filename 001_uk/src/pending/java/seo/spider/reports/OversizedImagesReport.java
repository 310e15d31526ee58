package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Report of images over the configured size limit, listed by their inlinks.
 *
 * @see ElementFilterBase
 */
public final class OversizedImagesReport extends ElementFilterBase {

  public OversizedImagesReport() {
    // Six columns over every link type.
    super(SeoElementFilterKey.IMAGES_OVER_X_KB,
        EnumSet.of(
            ElementType2.TYPE,
            ElementType2.SOURCE,
            ElementType2.SOURCE_SEGMENTS,
            ElementType2.DESTINATION,
            ElementType2.DESTINATION_SEGMENTS,
            ElementType2.SIZE_BYTES
        ),
        EnumSet.allOf(LinkType2.class)
    );
  }

  @Override
  protected final String getMessageKey() {
    return "report.oversized_images.title";
  }

  /**
   * Each image is listed through its inlinks, one row per linking page.
   */
  @Override
  public final LinkDirection getDirection() {
    return LinkDirection.INLINKS;
  }

}
