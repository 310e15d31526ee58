/*
 * Builds the "External Outlinks Parity" check. It sets the external outlink column for the current
 * crawl beside the one for the previous crawl, then adds absolute and percentage change columns
 * and a crawl timestamp. Both change columns receive countExternalOutlinks as the value to
 * compare, so each link's outbound counts feed both of them. No sort order is set.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;
import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.ParityChange;
import uk.co.mivotor.seospider.columns.ParityChangePercentColumn;
import uk.co.mivotor.seospider.columns.ExternalOutlinksParityColumn;
import uk.co.mivotor.seospider.columns.CrawlTimestampColumn;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class ExternalOutlinksParityTab
  extends BaseCheck
{
  private static final CheckName LABEL = new CheckName("External Outlinks Parity");
  
  public ExternalOutlinksParityTab(CheckContext checkContext)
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
    // Each parity column is pinned to a fixed DiffType instead of the diffType argument, so
    // current and previous values are both registered whatever mode is requested.
    builder.addField(new ExternalOutlinksParityColumn(this.context, DiffType.DIFF_CURRENT)).addField(new ExternalOutlinksParityColumn(this.context, DiffType.DIFF_PREVIOUS));
    // The change columns are computed from external outlink counts. StatusCellStyle.STAT applies to both
    // the absolute change and the percentage change.
    builder.addField(new ParityChange(this.context, StatusCellStyle.STAT, ExternalOutlinksParityTab::countExternalOutlinks));
    builder.addField(new ParityChangePercentColumn(this.context, StatusCellStyle.STAT, ExternalOutlinksParityTab::countExternalOutlinks));
    builder.addField(new CrawlTimestampColumn());
  }
  
  /**
   * Reads the link's external outlink count.
   */
  private static int countExternalOutlinks(AbstractLink link)
  {
    // The same method reference is passed to both change columns, so changing what it counts
    // changes both of them.
    return link.getOutboundLinkCounts().getNumExternalOutlinks();
  }
}
