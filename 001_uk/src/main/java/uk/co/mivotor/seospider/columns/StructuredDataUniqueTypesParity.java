/*
 * Numeric column counting the unique structured data item types on one side of a crawl comparison.
 * The DiffType passed in sets both which side is read and the column's identity. Its enum name
 * builds the FieldId and its label prefixes the translated header, so the previous and current
 * variants are separate columns.
 */
package uk.co.mivotor.seospider.columns;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.utils.fields.FieldId;

public final class StructuredDataUniqueTypesParity extends BaseColumn {
  private final CrawlContext source;
  private final DiffType type;

  public StructuredDataUniqueTypesParity(CrawlContext source, DiffType type) {
    super(new FieldId(type.name() + " Structured Data Unique Types Parity"), "%s %s"
        .formatted(type.getLabel(), Messages.translate("table.column.structured_data.unique_types")));
    this.source = source;
    this.type = type;
  }

  private Integer countUniqueTypes(AbstractLink link) {
    Integer count = 0;
    AbstractLink entry;
    // DIFF_PREVIOUS reads the previous entry and any other DiffType reads the current one. A
    // missing entry leaves the count at 0, as does an entry without structured data, so this
    // method never returns null.
    if ((entry = this.type == DiffType.DIFF_PREVIOUS ? DiffResolver.ensurePrevious(this.source, link) : DiffResolver.ensureCurrent(this.source, link)) != null) {
      count = entry.getStructuredData().map(RawStructuredData::getItemTypeCount).orElse(0);
    }

    return count;
  }

  @Override
  public final boolean isNumeric() {
    return true;
  }

  @Override
  public final int getWidth() {
    return 190;
  }

  @Override
  public final boolean equals(Object other) {
    // Only the class and the superclass state are compared; source and type are not.
    if (this == other) {
      return true;
    } else {
      return other != null && this.getClass() == other.getClass() ? (new EqualsBuilder()).appendSuper(super.equals(other)).isEquals() : false;
    }
  }

  @Override
  public final int hashCode() {
    return (new HashCodeBuilder(17, 37)).appendSuper(super.hashCode()).toHashCode();
  }

  @Override
  public final Object extractValue(AbstractLink link) {
    return this.countUniqueTypes(link);
  }

  @Override
  public final Object computeValue(Object value) {
    return this.countUniqueTypes((AbstractLink)value);
  }
}
