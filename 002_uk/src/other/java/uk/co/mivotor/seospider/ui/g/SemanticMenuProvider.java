/*
 * Builds context menu entries for the semantic similarity table through ContextMenuFactory. When
 * several rows are selected, only the entry built from the source is returned. A single row is
 * cast to SemanticSimilarityDetails and also gets two actions. Each action logs a user click with
 * its label and then hands an address to BrowserLauncher: the row's id142006137, or id185793919
 * for the closest address named by the second label key.
 */
package uk.co.mivotor.seospider.ui.g;

import java.util.List;
import java.util.function.Supplier;

import javafx.event.ActionEvent;

import uk.co.mivotor.utils.ui.contextmenu.ContextMenuFactory;
import uk.co.mivotor.utils.V.j.b.id617849390;
import uk.co.mivotor.utils.V.j.b.id945878610;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.utils.BrowserLauncher;

public final class SemanticMenuProvider implements ContextMenuFactory {

  /**
   * Both labels come from Messages.translate once, at class load, and are reused as the logged
   * click names.
   */
  private static final String OPEN_IN_BROWSER = uk.co.mivotor.seospider.i18n.Messages.translate("details.duplicate.contextmenu.openinbrowser");

  private static final String OPEN_CLOSEST_IN_BROWSER = uk.co.mivotor.seospider.i18n.Messages.translate("details.duplicate.semantic_similarity.closest_address.openinbrowser");

  @Override
  public List id1986286646(List items, id617849390 source, TableSelection context, final Supplier supplier, uk.co.mivotor.utils.progress.Action options)
  {
    return List.of(new id945878610(source));
  }

  @Override
  public List id1986286646(Object o, id617849390 source, TableSelection context, final Supplier supplier, uk.co.mivotor.utils.progress.Action options)
  {
    // A row of any other type makes this cast throw ClassCastException.
    final uk.co.mivotor.seospider.details.SemanticSimilarityDetails item = (uk.co.mivotor.seospider.details.SemanticSimilarityDetails) o;
    return List.of(new id945878610(source),
      new uk.co.mivotor.ui.b.a.id945878610(SemanticMenuProvider.OPEN_IN_BROWSER,
        (ActionEvent e) -> {
          uk.co.mivotor.utils.logging.UserEventLogger.logUserClick(OPEN_IN_BROWSER);
          BrowserLauncher.id1986286646(item.id142006137());
        }),
      new uk.co.mivotor.ui.b.a.id945878610(OPEN_CLOSEST_IN_BROWSER,
        (ActionEvent e) -> {
          uk.co.mivotor.utils.logging.UserEventLogger.logUserClick(OPEN_CLOSEST_IN_BROWSER);
          BrowserLauncher.id1986286646(item.id185793919());
        }));
  }
}
