/*
 * Defines the images table: address, resource details, size, image inlinks, indexability, then
 * dimensions, with no default sort. The constructor and prepare both build the list through one
 * static method, and the base class then inserts the segments column at index 1, right after
 * Address.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.ImageDimensionsColumn;
import seo.spider.columndata.ImgInlinksColumn;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.ResourceColumn;
import seo.spider.columndata.SizeColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Image resources with size, inlinks and dimensions.
 */
public final class ImagesDisplayStrategy extends DisplayStrategy {
  
  public ImagesDisplayStrategy(CrawlContext crawlState, SeoElementFilterKey key) {
    // Built statically during construction; buildColumns returns an equivalent fresh list.
    super(crawlState, createColumns(), "ImagesDisplayStrategy", SortData.NONE, key);
  }
  
  @Override
  protected final List<AbstractColumnData> createColumns(DiffType storageType) {
    // The storage type is ignored, so every prepare call yields the same seven columns in the same
    // order.
    return createColumns();
  }
  
  private static List<AbstractColumnData> createColumns() {
    // Each call creates new column instances, so a rebuilt layout shares none with the previous
    // one.
    List<AbstractColumnData> colDefs = new ArrayList<>();
    colDefs.add(new AddressColumnData());
    colDefs.add(new ResourceColumn());
    colDefs.add(new SizeColumn());
    colDefs.add(new ImgInlinksColumn());
    colDefs.add(new IndexabilityColumnData());
    colDefs.add(new IndexabilityStatusColumn());
    // Dimensions are the last column, after indexability.
    colDefs.add(new ImageDimensionsColumn());
    return colDefs;
  }
}
