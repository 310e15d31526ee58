/*
 * Concrete builder for tables whose rows already are links: both extraction hooks return their
 * input unchanged, so a null row gets the copy-only menu and a list of rows is used as given.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.List;
import java.util.function.Supplier;

import javafx.stage.Window;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.ui.tableview.TableFooter;

public final class DefaultContextMenuBuilder extends AbstractContextMenuBuilder<AbstractLink> {

  public DefaultContextMenuBuilder(
    Supplier<Window> windowSupplier, TableFooter tableFooter) {
    super(windowSupplier, tableFooter);
  }

  @Override
  protected AbstractLink extractRow(AbstractLink abstractLink) {
    return abstractLink;
  }

  @Override
  protected List<AbstractLink> extractRows(List<AbstractLink> abstractLinks) {
    return abstractLinks;
  }
}
