/*
 * Copies word count, titles, H1s and meta tags from the HTML reader results into crawler data. The
 * supplier is called again for every field and for every item. It must return the same data object
 * each time, or the values end up spread over different objects.
 */
package seo.spider.spider.chrome;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.data.CrawlerModeData;
import uk.co.mivotor.seospider.htmlreader.HtmlReaderResults;

/**
 * Copies word count, titles, H1s and metas from the source results into the supplied data.
 */
public final class NetworkEventBinder {

  private final HtmlReaderResults source;
  private final Supplier<CrawlerModeData> supplier;

  private NetworkEventBinder(HtmlReaderResults source, Supplier<CrawlerModeData> supplier) {
    this.source = source;
    this.supplier = supplier;
  }

  public static void bind(HtmlReaderResults source, Supplier<CrawlerModeData> supplier) {
    NetworkEventBinder b = new NetworkEventBinder(source, supplier);
    b.supplier.get().setWordCount(b.source.getWordCount());
    b.source.getTitles().forEach(b.supplier.get()::addTitle);
    b.source.getH1s().forEach(b.supplier.get()::addH1);
    b.source.getMetas().forEach(b.supplier.get()::addMetaTag);
  }

}
