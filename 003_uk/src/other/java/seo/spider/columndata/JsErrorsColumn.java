/*
 * Column showing the JavaScript error count for a link, taken from the console counts that
 * IssueStore loads for it.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.console.ConsoleCounts;
import uk.co.mivotor.seospider.chromeconsole.IssueStore;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class JsErrorsColumn
  extends AbstractColumnData
{
  public JsErrorsColumn()
  {
    super("JS Errors", Messages.translate("table.column.js_error"), 76);
  }
  
  @Override
  public final Class<?> getValueType()
  {
    return Integer.class;
  }
  
  @Override
  protected final Object computeValue(AbstractLink paramAbstractCacheableData)
  {
    Integer localInteger = null;
    ConsoleCounts localConsoleCounts;
    // Compared by identity with ConsoleCounts.EMPTY: when loadCounts returns that instance the
    // cell is null rather than 0, keeping pages with zero errors apart from pages with no console
    // data.
    if ((localConsoleCounts = IssueStore.loadCounts(paramAbstractCacheableData)) != ConsoleCounts.EMPTY) {
      localInteger = localConsoleCounts.getJsErrorCount();
    }
    return localInteger;
  }
}
