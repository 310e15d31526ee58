/*
 * Defines the "H1 Parity" check. It lays out the H1 column for the current and previous crawl,
 * then indexability and indexability status for the current crawl and again for the previous one,
 * and finally the crawl timestamp. The diffType argument is not used, because every parity column
 * names its crawl explicitly. No sort order is applied.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.IndexabilityStatusParityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityParityColumn;
import uk.co.mivotor.seospider.columns.H1ParityColumn;
import uk.co.mivotor.seospider.columns.CrawlTimestampColumn;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class H1ParityTab
  extends BaseCheck
{
  private static final CheckName LABEL = new CheckName("H1 Parity");
  
  public H1ParityTab(CheckContext checkContext)
  {
    super(LABEL, checkContext);
  }
  
  @Override
  public final DisplaySortData sortOrder()
  {
    return DisplaySortData.EMPTY;
  }
  
  @Override
  protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType)
  {
    builder.addField(new H1ParityColumn(this.context, DiffType.DIFF_CURRENT)).addField(new H1ParityColumn(this.context, DiffType.DIFF_PREVIOUS));
    // Indexability and its status are grouped per crawl: both current-crawl columns are added
    // before both previous-crawl ones.
    builder.addField(new IndexabilityParityColumn(this.context, DiffType.DIFF_CURRENT)).addField(new IndexabilityStatusParityColumn(this.context, DiffType.DIFF_CURRENT));
    builder.addField(new IndexabilityParityColumn(this.context, DiffType.DIFF_PREVIOUS)).addField(new IndexabilityStatusParityColumn(this.context, DiffType.DIFF_PREVIOUS));
    builder.addField(new CrawlTimestampColumn());
  }
}
