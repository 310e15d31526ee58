/*
 * Defines the "JavaScript Canonical" check. It places the HTML canonical beside the JavaScript
 * canonical, then adds indexability, indexability status, status code and status. It sets no sort
 * order and builds the same six columns whatever diffType is passed.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.JsCanonicalColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.HtmlCanonicalColumn;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class JavaScriptCanonicalTab
  extends BaseCheck
{
  private static final CheckName LABEL = new CheckName("JavaScript Canonical");
  
  public JavaScriptCanonicalTab(CheckContext checkContext)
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
    // The two canonical columns are registered first and next to each other. The same trailing
    // four columns, in the same order, close the JavaScript meta description check.
    builder.addField(new HtmlCanonicalColumn()).addField(new JsCanonicalColumn()).addField(new IndexabilityColumn()).addField(new IndexabilityStatusColumn()).addField(new StatusCodeColumn()).addField(new StatusColumn());
  }
}
