/*
 * Defines the "Blocked by Robots.txt" check. It hands its fixed label and the shared context to
 * BaseCheck, asks for no sort order, and registers four columns: status code, status, inlinks and
 * the robots.txt line that matched.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.InlinksColumn;
import uk.co.mivotor.seospider.columns.MatchedRobotsTxtLineColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class BlockedByRobotsTxtTab
  extends BaseCheck
{
  /**
   * A single shared label for every instance, passed to the superclass constructor.
   */
  private static final CheckName LABEL = new CheckName("Blocked by Robots.txt");
  
  public BlockedByRobotsTxtTab(CheckContext checkContext)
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
    // Columns are registered in this chained order. diffType is not read, so every diff mode gets
    // the same four columns.
    builder.addField(new StatusCodeColumn()).addField(new StatusColumn()).addField(new InlinksColumn()).addField(new MatchedRobotsTxtLineColumn());
  }
}
