/*
 * Integer column reporting a structured-data warnings count from the item's optional
 * structured-data object.
 */
package seo.spider.columndata;

import java.util.Optional;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Total number of structured data warnings.
 */
public final class TotalWarningsColumn extends id406866189 {

  public TotalWarningsColumn() {
    super(
        "Total Warnings",
        uk.co.mivotor.seospider.w.id1986286646.id1986286646(
            "table.column.structured_data.warnings"),
        90);
  }

  @Override
  public Class<?> id1986286646() {
    return Integer.class;
  }

  @Override
  protected Object id1986286646(final id995128248 dataItem) {
    // Starts at 0, so items with no structured data show 0 rather than blank, unlike columns in
    // this package that return null.
    int result = 0;
    final Optional<?> structuredData = dataItem.id2070281971();
    if (structuredData.isPresent()) {
      result = ((uk.co.mivotor.seospider.structured.data.raw.id142006137) structuredData.get()).id142006137();
    }
    return result;
  }
}
