/*
 * Defines the "Social" check: one column per social meta tag, three extra image columns after each
 * of the two image tags, then canonical and indexability columns. A fixed map from duplicate
 * filter keys to tags drives the sort order. The four duplicate title and description filters sort
 * by the matching tag's column, and every other filter gets no sort.
 */
package uk.co.mivotor.seospider.tabs;

import java.util.Map;

import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.SocialMetaTag2;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.SocialMetaColumn;
import uk.co.mivotor.seospider.columns.SocialImageSizeColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.HttpCanonicalColumn;
import uk.co.mivotor.seospider.columns.SocialImageDimensionsColumn;
import uk.co.mivotor.seospider.columns.SocialImageRatioColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.CanonicalLinkElementColumn2;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class SocialTab
  extends BaseCheck
{
  private static final CheckName LABEL = new CheckName("Social");
  // Duplicate filters sort by the column of the element they compare
  private static final Map<SeoElementFilterKey, SocialMetaTag2> ELEMENT_BY_FILTER_KEY = Map.of(SeoElementFilterKey.SOCIAL_OG_DUPLICATE_TITLE, SocialMetaTag2.OG_TITLE, SeoElementFilterKey.SOCIAL_OG_DUPLICATE_DESCRIPTION, SocialMetaTag2.OG_DESCRIPTION, SeoElementFilterKey.SOCIAL_X_DUPLICATE_TITLE, SocialMetaTag2.TWITTER_TITLE, SeoElementFilterKey.SOCIAL_X_DUPLICATE_DESCRIPTION, SocialMetaTag2.TWITTER_DESCRIPTION);
  
  public SocialTab(CheckContext checkContext)
  {
    super(LABEL, checkContext);
  }
  
  @Override
  public final DisplaySortData sortOrder()
  {
    // For example, SOCIAL_X_DUPLICATE_TITLE maps to TWITTER_TITLE, so rows sort ascending on that
    // tag's social label. Any key outside the four entries gives EMPTY.
    SocialMetaTag2 tag;
    return (tag = ELEMENT_BY_FILTER_KEY.get(filterKey())) == null ? DisplaySortData.EMPTY : DisplaySortData.ascending(SocialMetaColumn.socialLabel(tag));
  }
  
  @Override
  protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType)
  {
    SocialMetaTag2[] tags;
    // Walks every value of SocialMetaTag2 in declaration order, so adding a tag to that type adds
    // a column here without changing this method.
    int i = (tags = SocialMetaTag2.values()).length;
    for (int j = 0; j < i; j++)
    {
      SocialMetaTag2 tag = tags[j];
      builder.addField(new SocialMetaColumn(tag));
      // Only OG_IMAGE and TWITTER_IMAGE gain size, dimensions and ratio columns, placed straight
      // after their own meta column. Any other tag contributes one column, while each image tag
      // contributes four.
      if ((tag == SocialMetaTag2.OG_IMAGE) || (tag == SocialMetaTag2.TWITTER_IMAGE)) {
        builder.addField(new SocialImageSizeColumn(tag)).addField(new SocialImageDimensionsColumn(tag)).addField(new SocialImageRatioColumn(tag));
      }
    }
    // These four columns are added once, after every tag column.
    builder.addField(new CanonicalLinkElementColumn2(1, true)).addField(new HttpCanonicalColumn()).addField(new IndexabilityColumn()).addField(new IndexabilityStatusColumn());
  }
}
