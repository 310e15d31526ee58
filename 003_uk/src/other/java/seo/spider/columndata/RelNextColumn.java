/*
 * String column that shows the decoded destination of one rel="next" link of a row, chosen by
 * position. The one-argument constructor sets the flag to true. relNextLabel builds the column
 * key, so 2 gives rel="next" 2.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.RelNextLink;
import uk.co.mivotor.seospider.i18n.Messages;

public class RelNextColumn
  extends AbstractColumnData
{
  private final int index;
  
  /**
   * The index is 1-based: column 1 shows the first rel="next" link.
   */
  public RelNextColumn(int paramInt, boolean paramBoolean)
  {
    // The 1-based number feeds the key, the translated header and its message; only the field
    // holds the 0-based form. The width is 500.
    super(relNextLabel(paramInt), Messages.translate("table.column.rel_next_html", Integer.valueOf(paramInt)), 
      Messages.translate("table.column.rel_next_html.base"), 500, paramBoolean);
    this.index = (paramInt - 1);
  }
  
  public RelNextColumn(int paramInt)
  {
    this(paramInt, true);
  }
  
  /**
   * Public and static, so the key for a given number can be formed without creating a column.
   */
  public static String relNextLabel(int paramInt)
  {
    return "rel=\"next\" " + paramInt;
  }
  
  @Override
  public final Class<?> getValueType()
  {
    return String.class;
  }
  
  @Override
  protected final Object computeValue(AbstractLink paramAbstractCacheableData)
  {
    String str = "";
    List localList = paramAbstractCacheableData.getRelNextLinks();
    // Rows with fewer links than this index get an empty string, not null.
    if (this.index < localList.size()) {
      // For column 2 (index 1) on a page with two links, 1 < 2 holds and the second link's decoded
      // destination is shown.
      str = ((RelNextLink)localList.get(this.index)).getDecodedDestination();
    }
    return str;
  }
}
