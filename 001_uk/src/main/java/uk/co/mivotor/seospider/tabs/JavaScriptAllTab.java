/*
 * Defines the "JavaScript All" check, a wide table that pairs each Html-prefixed or unprefixed
 * column with its Js counterpart, then adds two dynamic series, URL columns and JavaScript message
 * columns. Everything is registered in one chained call, so registration order follows that chain
 * exactly. The sort order stays empty and diffType is not read.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.UglyUrlColumn;
import uk.co.mivotor.seospider.columns.JsTitleColumn;
import uk.co.mivotor.seospider.columns.UniqueJsOutlinksColumn;
import uk.co.mivotor.seospider.columns.JsH1Column;
import uk.co.mivotor.seospider.columns.WordCountChangePercentageColumn;
import uk.co.mivotor.seospider.columns.UniqueOutlinksColumn;
import uk.co.mivotor.seospider.columns.HtmlWordCountColumn;
import uk.co.mivotor.seospider.columns.JsDebugColumn;
import uk.co.mivotor.seospider.columns.HtmlTitle;
import uk.co.mivotor.seospider.columns.JsIssue;
import uk.co.mivotor.seospider.columns.UniqueJsInlinks;
import uk.co.mivotor.seospider.columns.WordCountChange;
import uk.co.mivotor.seospider.columns.JsWarningColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.JsWordCountColumn;
import uk.co.mivotor.seospider.columns.JsCanonicalColumn;
import uk.co.mivotor.seospider.columns.UniqueInlinksColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.UniqueExternalJsOutlinksColumn;
import uk.co.mivotor.seospider.columns.UniqueExternalOutlinksColumn;
import uk.co.mivotor.seospider.columns.JsErrorColumn;
import uk.co.mivotor.seospider.columns.PrettyUrlColumn;
import uk.co.mivotor.seospider.columns.JsMetaDescriptionColumn;
import uk.co.mivotor.seospider.columns.JsInfoColumn;
import uk.co.mivotor.seospider.columns.HtmlH1Column;
import uk.co.mivotor.seospider.columns.HtmlMetaDescriptionColumn;
import uk.co.mivotor.seospider.columns.HtmlCanonicalColumn;
import uk.co.mivotor.seospider.columnwrappers.CustomDataSource;
import uk.co.mivotor.seospider.columnwrappers.CountedIndexNode;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class JavaScriptAllTab
  extends BaseCheck
{
  private static final CheckName LABEL = new CheckName("JavaScript All");
  
  public JavaScriptAllTab(CheckContext checkContext)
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
    // The order is status code and status first. Next come the HTML and JS word counts, followed
    // by the word count change and its percentage. Then title, H1, meta description and canonical,
    // each HTML column followed by its Js column. After that, unique inlinks, outlinks and
    // external outlinks, each followed by its JS version. Then the CustomDataSource and
    // CountedIndexNode series, the pretty and ugly URL columns, and last the error, warning, info
    // and debug columns and JsIssue. Because addField and addDynamicSeries share this one chain, a
    // new field has to be placed deliberately among these groups.
    builder.addField(new StatusCodeColumn()).addField(new StatusColumn()).addField(new HtmlWordCountColumn()).addField(new JsWordCountColumn()).addField(new WordCountChange()).addField(new WordCountChangePercentageColumn()).addField(new HtmlTitle()).addField(new JsTitleColumn()).addField(new HtmlH1Column()).addField(new JsH1Column()).addField(new HtmlMetaDescriptionColumn()).addField(new JsMetaDescriptionColumn()).addField(new HtmlCanonicalColumn()).addField(new JsCanonicalColumn()).addField(new UniqueInlinksColumn()).addField(new UniqueJsInlinks()).addField(new UniqueOutlinksColumn()).addField(new UniqueJsOutlinksColumn()).addField(new UniqueExternalOutlinksColumn()).addField(new UniqueExternalJsOutlinksColumn()).addDynamicSeries(new CustomDataSource()).addDynamicSeries(new CountedIndexNode()).addField(new PrettyUrlColumn()).addField(new UglyUrlColumn()).addField(new JsErrorColumn()).addField(new JsWarningColumn()).addField(new JsInfoColumn()).addField(new JsDebugColumn()).addField(new JsIssue());
  }
}
