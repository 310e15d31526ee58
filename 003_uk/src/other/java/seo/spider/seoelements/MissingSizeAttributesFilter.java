/*
 * Image issue filter for the missing-size-attributes issue: an image reference is flagged when its
 * record passes the version compatibility check and the image has no attribute dimensions.
 */
package seo.spider.seoelements;

import seo.spider.results.CrawlStateProvider;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.storage.db.ImageIssueKey;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/** Custom {@link ImageIssueFilter} that displays references to images without size attributes. */
public final class MissingSizeAttributesFilter extends ImageIssueFilter {

   public MissingSizeAttributesFilter(CrawlStateProvider results, ScopedUrlList source) {
      super(ImageIssueKey.MISSING_SIZE_ATTRIBUTES, results, source);
   }

   @Override
   protected boolean isMissingSizeAttributes(AbstractCacheableData record, ImageLink image) {
      // Records that fail the compatibility check are never flagged, even when their images carry
      // no dimensions.
      return record.isCompatible(new SoftwareVersion("19.0 Beta 1")) &&
         image.getAttributeDimensions().isEmpty();
   }

}
