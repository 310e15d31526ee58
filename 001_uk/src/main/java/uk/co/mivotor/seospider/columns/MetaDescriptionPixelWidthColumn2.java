/*
 * Numeric column giving the rendered pixel width of a page's Nth meta description, with N counted
 * from 1. Each instance measures text with the description field of its own default SERP layout.
 * The field id embeds N in a fixed English pattern, while getId translates a key with N as its
 * argument.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.serp.AbstractSerpPanel;
import seo.spider.serp.SerpLayouts;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class MetaDescriptionPixelWidthColumn2 extends FieldDefinition {
  private static String headerPattern = "Meta Description %d Pixel Width";

  private final int index;
  private final AbstractSerpPanel parser;

  public MetaDescriptionPixelWidthColumn2(int index) {
    // The check runs before super(...), so an index of 0 or less fails before the superclass is
    // built; index 0 throws with "('0')" in the message.
    if (index <= 0) {
      throw new IllegalArgumentException("Meta Description Pixel Width index must be at least 1 ('%d')".formatted(index));
    }
    // Index 2 gives the field id "Meta Description 2 Pixel Width"; the second argument ties every
    // numbered column to one MetaDescriptionPixelWidthColumn.
    super(new FieldId(headerPattern.formatted(index)), new MetaDescriptionPixelWidthColumn());
    this.index = index;
    // Created once per column and used only by measurePixelWidth.
    this.parser = SerpLayouts.createDefaultLayout();
  }

  @Override
  public @Nonnull String getId() {
    return Messages.translate("table.column.meta_description_pixel_width", index);
  }

  /**
   * Null when meta description extraction is off; 0 when the page has fewer meta tags than the index;
   * otherwise the measured width of that tag's content.
   */
  private Integer measurePixelWidth(AbstractLink link) {
    Integer pixelWidth = null;

    boolean display = link.getOwner().getConfig().getCrawlConfig().getExtractMetaDescription();
    if (display) {
      pixelWidth = 0;

      List<MetaTag> metaTags = link.getMetaDescriptions();
      // The index is one-based, so index 2 reads element 1 and needs at least two tags; a page
      // with one tag keeps the width at 0.
      if (this.index-1 < metaTags.size()) {
        MetaTag metaTag = metaTags.get(index - 1);
        String metaDescription = metaTag.getContent();
        pixelWidth = parser.getDescriptionField().measurePixels(metaDescription);
      }
    }

    return pixelWidth;
  }

  @Override
  public boolean isNumeric() {
    return true;
  }

  @Override
  public int getWidth() {
    return 110;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Equality and hash use only the superclass state; the index matters only through the field id
    // built from it.
    if (o == null || getClass() != o.getClass()) return false;

    return new EqualsBuilder()
        .appendSuper(super.equals(o))
        .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .toHashCode();
  }

  @Override
  public Object extractValue(AbstractLink link) {
    return measurePixelWidth(link);
  }

  @Override
  public Object computeValue(Object record) {
    // Casts directly; a non-AbstractLink record throws ClassCastException.
    return measurePixelWidth((AbstractLink) record);
  }
}
