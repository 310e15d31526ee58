/*
 * Supplies context menu entries for the duplicates table. When several items are selected it
 * returns only the entry built from the source. For a single item it adds two actions labelled
 * from the open-in-browser keys. One passes the item's id142006137 to id1088717679 and the other
 * passes its id185793919, and each first hands its own label to F.id234677204.
 */
package uk.co.mivotor.seospider.ui.g;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javafx.event.ActionEvent;

import uk.co.mivotor.utils.V.j.b.id1702790497;
import uk.co.mivotor.utils.V.j.b.id617849390;
import uk.co.mivotor.utils.V.j.b.id896187477;
import uk.co.mivotor.utils.V.j.b.id945878610;
import uk.co.mivotor.utils.V.j.id117210739;
import uk.co.mivotor.utils.utils.id1088717679;

public final class DuplicateMenuProvider implements id1702790497 {

  /**
   * Both labels are resolved once, when the class loads, and also serve as the text recorded on
   * each click.
   */
  private static final String OPEN_IN_BROWSER = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.duplicate.contextmenu.openinbrowser");

  private static final String OPEN_NEAR_DUPLICATE_IN_BROWSER = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.duplicate.contextmenu.openinbrowser.nearduplicate");

  @Override
  public List id1986286646(
    final List items,
    final id617849390 source,
    final id117210739 context,
    final Supplier supplier,
    final uk.co.mivotor.utils.q.id142006137 options)
  {
    // The multi-item variant has no per-item actions.
    return Arrays.asList(new id896187477[]{new id945878610(source)});
  }

  @Override
  public List id1986286646(
    final Object o,
    final id617849390 source,
    final id117210739 context,
    final Supplier supplier,
    final uk.co.mivotor.utils.q.id142006137 options)
  {
    // A row of any other type makes this cast throw ClassCastException.
    final uk.co.mivotor.seospider.p.id185793919 item = (uk.co.mivotor.seospider.p.id185793919) o;
    return List.of(new id945878610(source),
      new uk.co.mivotor.ui.b.a.id945878610(OPEN_IN_BROWSER,
        (ActionEvent e) -> {
          uk.co.mivotor.utils.F.id234677204.id142006137(OPEN_IN_BROWSER);
          id1088717679.id1986286646(item.id142006137());
        }),
      new uk.co.mivotor.ui.b.a.id945878610(OPEN_NEAR_DUPLICATE_IN_BROWSER,
        (ActionEvent e) -> {
          uk.co.mivotor.utils.F.id234677204.id142006137(OPEN_NEAR_DUPLICATE_IN_BROWSER);
          id1088717679.id1986286646(item.id185793919());
        }));
  }
}
