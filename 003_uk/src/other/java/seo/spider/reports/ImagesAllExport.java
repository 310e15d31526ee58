/*
 * Column filter for the all-images bulk export. It binds SeoElementFilterKey.IMAGES_ALL to a fixed
 * set of inlink columns, including image dimension and potential-savings columns, and accepts
 * every LinkReportType. The data is read as inlinks.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

public final class ImagesAllExport extends ColumnFilter
{
   public ImagesAllExport()
   {
      // EnumSet keeps InlinkRecord's declaration order, not the order written here.
      super(SeoElementFilterKey.IMAGES_ALL, EnumSet.of(InlinkRecord.TYPE, InlinkRecord.SOURCE, InlinkRecord.SOURCE_SEGMENTS, InlinkRecord.DESTINATION, InlinkRecord.DESTINATION_SEGMENTS, InlinkRecord.SIZE_BYTES, InlinkRecord.ALT_TEXT, InlinkRecord.ANCHOR, InlinkRecord.STATUS_CODE, InlinkRecord.STATUS, InlinkRecord.FOLLOW, InlinkRecord.TARGET, InlinkRecord.REL, InlinkRecord.PATH_TYPE, InlinkRecord.LINK_PATH, InlinkRecord.LINK_POSITION, InlinkRecord.LINK_ORIGIN, InlinkRecord.IMAGES_REAL_DIMENSIONS, InlinkRecord.IMAGES_ATTRIBUTE_DIMENSIONS, InlinkRecord.IMAGES_DISPLAY_DIMENSIONS, InlinkRecord.IMAGES_POTENTIAL_SAVINGS), EnumSet.allOf(LinkReportType.class));
   }
   
   @Override
   protected final String getTitleKey()
   {
      return "menu.bulkexport.images.allimages";
   }
   
   @Override
   public final LinkDirection getDirection()
   {
      return LinkDirection.INLINKS;
   }
}
