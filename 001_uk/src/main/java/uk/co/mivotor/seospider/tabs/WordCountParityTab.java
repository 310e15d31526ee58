/*
 * Defines the "Word Count Parity" check: word count for the current and previous crawl, the
 * absolute and percentage change between them, indexability and its status for each crawl, and the
 * crawl timestamp. Both change columns take PageRecord::getWordCount as the value they compare, so
 * they measure the same quantity. No sort order is set and diffType is not read.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;
import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.IndexabilityStatusParityColumn;
import uk.co.mivotor.seospider.columns.ParityChange;
import uk.co.mivotor.seospider.columns.ParityChangePercentColumn;
import uk.co.mivotor.seospider.columns.IndexabilityParityColumn;
import uk.co.mivotor.seospider.columns.WordCountParityColumn;
import uk.co.mivotor.seospider.columns.CrawlTimestampColumn;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class WordCountParityTab
  extends BaseCheck
{
  private static final CheckName LABEL = new CheckName("Word Count Parity");
  
  public WordCountParityTab(CheckContext checkContext)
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
    builder.addField(new WordCountParityColumn(this.context, DiffType.DIFF_CURRENT)).addField(new WordCountParityColumn(this.context, DiffType.DIFF_PREVIOUS));
    // Follows the same pattern as ExternalOutlinksParityTab, with word count in place of external
    // outlink count. Here the value is read through a method reference on PageRecord rather than a
    // local helper.
    builder.addField(new ParityChange(this.context, StatusCellStyle.STAT, PageRecord::getWordCount));
    // The STAT style and the word count getter are passed exactly as on the line above, so the
    // absolute and percentage change stay on the same measure.
    builder.addField(new ParityChangePercentColumn(this.context, StatusCellStyle.STAT, PageRecord::getWordCount));
    // The current-crawl indexability pair comes first and the previous-crawl pair follows on the
    // next line, the same grouping as H1ParityTab.
    builder.addField(new IndexabilityParityColumn(this.context, DiffType.DIFF_CURRENT)).addField(new IndexabilityStatusParityColumn(this.context, DiffType.DIFF_CURRENT));
    builder.addField(new IndexabilityParityColumn(this.context, DiffType.DIFF_PREVIOUS)).addField(new IndexabilityStatusParityColumn(this.context, DiffType.DIFF_PREVIOUS));
    builder.addField(new CrawlTimestampColumn());
  }
}
