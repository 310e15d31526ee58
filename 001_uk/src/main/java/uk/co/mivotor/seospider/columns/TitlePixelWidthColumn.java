package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Column for 'Page Title N Pixel Width'
 *
 */
public final class TitlePixelWidthColumn extends FieldDefinition {

  private static String format = "Page Title %d Pixel Width";
  private final int index;
  private final seo.spider.serp.AbstractSerpPanel calculator;

  public TitlePixelWidthColumn(final int index) {
    super(FieldIds.fieldId(format, index), new TitlePixelWidthColumn2());
    this.index = index;
    // The measuring service is fetched once per column instance and reused for every row.
    this.calculator = seo.spider.serp.SerpLayouts.createDefaultLayout();
  }

  @Override
  @Nonnull
  public final String getId() {
    return Messages.translate("table.column.title_pixel_width", index);
  }

  /**
   * There are three outcomes. Null means title extraction is disabled. 0 means it is enabled but there
   * is no title at this index. Otherwise the measured width of that title is returned. For
   * example, index 2 with one title gives 0.
   */
  private Integer computePixelWidth(final AbstractLink link) {
    Integer width = null;

    final boolean withWidth = link.getOwner().getConfig().getCrawlConfig().getExtractPageTitles();
    if (withWidth) {
      width = 0;

      final List<String> titles = link.getTitles();

      // index is 1-based
      if (index - 1 < titles.size()) {
        final String title = titles.get(index - 1);
        width = calculator.getTitleField().measurePixels(title);
      }
    }

    return width;
  }

  @Override
  public final boolean isNumeric() {
    // Unlike the other numbered columns shown, this series reports itself as indexed.
    return true;
  }

  @Override
  public final int getWidth() {
    return 110;
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    return new EqualsBuilder()
        .appendSuper(super.equals(o))
        .isEquals();
  }

  @Override
  public final int hashCode() {
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .toHashCode();
  }

  @Override
  public final Object extractValue(final AbstractLink url) {
    return computePixelWidth(url);
  }

  @Override
  public final Object computeValue(final Object row) {
    return computePixelWidth((AbstractLink) row);
  }

}
