/*
 * Defines the "JavaScript JS Issues" check, which shows indexability, indexability status, status
 * code and status ahead of the JavaScript error, warning and JsIssue columns. No sort order is set
 * and the diffType argument is not read, so the columns are fixed.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.JsIssue;
import uk.co.mivotor.seospider.columns.JsWarningColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.JsErrorColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class JavaScriptJsIssuesTab
  extends BaseCheck
{
  private static final CheckName LABEL = new CheckName("JavaScript JS Issues");
  
  public JavaScriptJsIssuesTab(CheckContext checkContext)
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
    // Unlike JavaScriptAllTab, this chain has no info or debug column and no dynamic series. The
    // error, warning and JsIssue columns keep the same relative order as they have there.
    builder.addField(new IndexabilityColumn()).addField(new IndexabilityStatusColumn()).addField(new StatusCodeColumn()).addField(new StatusColumn()).addField(new JsErrorColumn()).addField(new JsWarningColumn()).addField(new JsIssue());
  }
}
