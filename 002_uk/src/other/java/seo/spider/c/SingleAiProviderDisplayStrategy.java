/*
 * Lays out a table of one AI provider's results next to page status data: address, provider,
 * status code, indexability, meta robots, status, crawl date, the provider result and actions. The
 * provider and the records-per-page value are kept in fields, so columns can rebuild the list for
 * any diff side with the same provider and page size.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.AiProviderColumn;
import seo.spider.columndata.AiResultColumn;
import seo.spider.columndata.Column;
import seo.spider.columndata.CrawlDateColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.IndexabilityColumn;
import seo.spider.columndata.MetaRobotsColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.ActionsColumn;
import seo.spider.results.CrawlResults;
import seo.spider.results.DiffSide;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.api.ai.AiProvider;

public final class SingleAiProviderDisplayStrategy extends DisplayStrategy
 {
 private final AiProvider<?> aiProvider;
 /**
  * This is the records-per-page value, passed to both AI columns each time the list is rebuilt.
  */
 private int limit;

 public SingleAiProviderDisplayStrategy( AiProvider<?> aiProvider, CrawlResults results, SeoElementFilterKey key, DiffSide diffSide, int recordsPerPage )
  {
  // createColumns is static and takes the provider as a parameter because the aiProvider field is
  // only assigned after super returns.
  super( results, createColumns( aiProvider, results, diffSide, recordsPerPage ), "SingleAiProviderDisplayStrategy", StrategyKind.STANDARD, key );
  this.aiProvider = aiProvider;
  limit = recordsPerPage;
  }

 @Override protected List<Column> columns( DiffSide diffSide )
  {
  // Of all the columns, only the AI result column is given the requested diff side.
  return createColumns( aiProvider, results, diffSide, limit );
  }

 private static List<Column> createColumns( AiProvider<?> aiProvider, CrawlResults results, DiffSide diffSide, int recordsPerPage )
  {
  List<Column> list = new ArrayList<>();
  list.add( new AddressColumn() );
  list.add( new AiProviderColumn( aiProvider, recordsPerPage ) );
  list.add( new StatusCodeColumn() );
  list.add( new IndexabilityColumn() );
  list.add( new MetaRobotsColumn() );
  list.add( new StatusColumn() );
  list.add( new CrawlDateColumn() );
  list.add( new AiResultColumn( aiProvider, recordsPerPage, results, diffSide, true ) );
  list.add( new ActionsColumn() );
  return list;
  }
 }
