/*
 * Defines the "Security" check: six fixed columns (content type, status code, status, HTTP
 * version, indexability and indexability status) followed by four dynamic series. It sets no sort
 * order and does not read diffType.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.HttpVersionColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.ContentTypeColumn;
import uk.co.mivotor.seospider.columnwrappers.SmallSequenceSource;
import uk.co.mivotor.seospider.columnwrappers.SequenceSource;
import uk.co.mivotor.seospider.columnwrappers.LinkSequenceSource;
import uk.co.mivotor.seospider.columnwrappers.ResponseHeaderNode;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class SecurityTab
  extends BaseCheck
{
  private static final CheckName LABEL = new CheckName("Security");
  
  public SecurityTab(CheckContext checkContext)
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
    // The fixed fields come first and the four series after them, in the order
    // SmallSequenceSource, SequenceSource, LinkSequenceSource, then ResponseHeaderNode. Each call
    // creates new instances, so no column or series object is shared between builds.
    builder.addField(new ContentTypeColumn()).addField(new StatusCodeColumn()).addField(new StatusColumn()).addField(new HttpVersionColumn()).addField(new IndexabilityColumn()).addField(new IndexabilityStatusColumn()).addDynamicSeries(new SmallSequenceSource()).addDynamicSeries(new SequenceSource()).addDynamicSeries(new LinkSequenceSource()).addDynamicSeries(new ResponseHeaderNode());
  }
}
