/*
 * Column that reports the Majestic request status held by a row's parent crawl results. It also
 * carries one query formatter per request level. The constructor passes a name, a message key, a
 * status getter and the formatter list to the shared base.
 */
package seo.spider.columndata;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import uk.co.mivotor.seospider.api.majestic.MajesticRequestLevel;

public final class MajesticRequestStatusColumn
  extends AbstractSeoColumn
{
  private static String NAME = "Majestic Request Status";
  private static String statusKey = "majestic.column.request_status";
  
  public MajesticRequestStatusColumn()
  {
    // The getter reads the status from the owner's parent results, so rows with the same owner
    // show the same status.
    super(NAME, statusKey, (data) -> data.getOwner().getParentResults().getMajesticStatus(), buildExtractors());
  }
  
  /**
   * Builds one query formatter per MajesticRequestLevel, in declaration order.
   */
  private static List<UnaryOperator<String>> buildExtractors()
  {
    List localList = new ArrayList<UnaryOperator<String>>();
    MajesticRequestLevel[] arrayOfMajesticRequestLevel = MajesticRequestLevel.values();
    int i = arrayOfMajesticRequestLevel.length;
    for (int j = 0; j < i; j++)
    {
      MajesticRequestLevel localMajesticRequestLevel = arrayOfMajesticRequestLevel[j];
      // Each level's formatQuery is bound as a UnaryOperator, so the list's positions follow the
      // enum's order.
      localList.add((UnaryOperator<String>)localMajesticRequestLevel::formatQuery);
    }
    return localList;
  }
}
