/*
 * Copies one ExtractionResult into a PageRecord taken from a supplier: first the page info, then
 * every link, image and script.
 */
package seo.spider.spider.b.a;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.t.ExtractionResult;

public final class ExtractionCollector {

  private final ExtractionResult result;
  private final Supplier<PageRecord> supplier;

  private ExtractionCollector(ExtractionResult result, Supplier<PageRecord> supplier) {
    this.result = result;
    this.supplier = supplier;
  }

  public static void collect(ExtractionResult result, Supplier<PageRecord> supplier) {
    final var c = new ExtractionCollector(result, supplier);
    // The supplier is called once for the page info and again for each link, image and script. It
    // must return the same record every time, or the data ends up spread across records.
    c.supplier.get().setPageInfo(c.result.getPageInfo());
    c.result.getLinks().forEach(c.supplier.get()::addLink);
    c.result.getImages().forEach(c.supplier.get()::addImage);
    c.result.getScripts().forEach(c.supplier.get()::addScript);
  }

}
