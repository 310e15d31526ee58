/*
 * Defines the "Custom Search All" check: three fixed columns for content type, status code and
 * status, followed by the cells that CustomSearchUtils adds from the shared context and the
 * requested diff type. Sorting is left empty.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.ContentTypeColumn;
import uk.co.mivotor.seospider.ui.cell.CustomSearchUtils;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class CustomSearchAllTab
  extends BaseCheck
{
  private static final CheckName LABEL = new CheckName("Custom Search All");
  
  public CustomSearchAllTab(CheckContext checkContext)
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
    // The fixed columns are added first, so the custom search cells registered next come after
    // them.
    builder.addField(new ContentTypeColumn()).addField(new StatusCodeColumn()).addField(new StatusColumn());
    // Unlike the fixed columns, this step depends on both the check's context and the diffType
    // argument, which it passes on unchanged.
    CustomSearchUtils.populateCells(builder, this.context, diffType);
  }
}
