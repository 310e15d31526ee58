/*
 * String column headed "Path", width 400, whose translated description fills both text arguments
 * of the base constructor. It yields no per-row value.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class PathColumn
  extends AbstractColumnData
{
  private static String defaultTitle = "Path";
  /**
   * Translated once at class load and passed twice to the base constructor.
   */
  private static final String descriptionText = Messages.translate("column.path");
  
  public PathColumn()
  {
    super("Path", descriptionText, descriptionText, 400, true);
  }
  
  @Override
  public final Class<?> getValueType()
  {
    return String.class;
  }
  
  @Override
  protected final Object computeValue(AbstractLink paramAbstractCacheableData)
  {
    // Always null; this column computes no value per row.
    return null;
  }
}
