/*
 * Defines the "JavaScript Meta Description" check. It places the HTML meta description beside the
 * JavaScript one, followed by indexability, indexability status, status code and status. It keeps
 * no sort order and does not read diffType, so every mode gets these six columns.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.JsMetaDescriptionColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.HtmlMetaDescriptionColumn;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class JavaScriptMetaDescriptionTab
  extends BaseCheck
{
  private static final CheckName LABEL = new CheckName("JavaScript Meta Description");
  
  public JavaScriptMetaDescriptionTab(CheckContext checkContext)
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
    // Only the leading pair differs from JavaScriptCanonicalTab; the trailing four columns match
    // it in both kind and order.
    builder.addField(new HtmlMetaDescriptionColumn()).addField(new JsMetaDescriptionColumn()).addField(new IndexabilityColumn()).addField(new IndexabilityStatusColumn()).addField(new StatusCodeColumn()).addField(new StatusColumn());
  }
}
