/*
 * Keeps two RowTree models that both receive every added and removed row, and shows one of them in
 * the tree table: the tree model for a FilteredRowSource and the list model otherwise. load
 * switches the table to the chosen model. When that model's root has no children yet, load fills
 * it from the source behind a cancellable progress dialog, then sets the root again and passes the
 * count to the consumer. getRowCount reports the size of the model last chosen.
 */
package uk.co.mivotor.seospider.ui.p.c;

import java.util.function.IntConsumer;

import javafx.scene.control.TreeTableView;
import javafx.stage.Window;

import uk.co.mivotor.seospider.J.Settings;
import uk.co.mivotor.seospider.L.FilteredRowSource;
import uk.co.mivotor.seospider.L.RowSource;
import uk.co.mivotor.seospider.data.UrlData;
import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.V.c.h.ProgressDialog;
import uk.co.mivotor.utils.V.c.h.ProgressMode;
import uk.co.mivotor.utils.utils.ProgressUpdate;

public final class TreeTableLoader {
  private static final String BUILDING_MESSAGE = Messages.get("treetable.progress.building");
  private final RowTree treeModel;
  private final RowTree listModel;
  private final TreeTableView<TreeRow> treeTable;

  private Window owner;
  private RowTree activeModel;

  public TreeTableLoader(final Window owner, final Settings settings, final TreeTableView<TreeRow> treeTable) {
    this.owner = owner;
    treeModel = new RowTree(settings, EmptyRowListener.SUPPLIER, 5);
    listModel = new RowTree(settings, EmptyRowListener.SUPPLIER, 5);
    this.treeTable = treeTable;
    activeModel = treeModel;
  }

  public final void load(final RowSource<UrlData> source, final IntConsumer consumer) {
    // listModel is prepared on every load, whichever model becomes active.
    listModel.prepare();
    if (!(source instanceof FilteredRowSource)) {
      activeModel = listModel;
    } else {
      activeModel = treeModel;
    }
    treeTable.setRoot(activeModel.getRoot());
    // An already populated model is shown as it is, and the consumer is not called.
    if (activeModel.getRoot().getChildren().isEmpty()) {
      final ProgressDialog dialog = new ProgressDialog(owner, BUILDING_MESSAGE, ProgressMode.CANCELLABLE);
      // The method reference binds to the model active at this point, so a later load does not
      // change which model cancellation acts on.
      dialog.setOnCancel(activeModel::remove);
      dialog.setProgress(new ProgressUpdate(BUILDING_MESSAGE));
      activeModel.populate(source.rows(), (done, total) -> dialog.update(new ProgressUpdate(done, total, BUILDING_MESSAGE)), count -> {
        dialog.close();
        treeTable.setRoot(activeModel.getRoot());
        consumer.accept(count);
      });
    }
  }

  /**
   * Every row goes to both models so either stays current whichever one is shown.
   */
  public final void addRow(final UrlData row) {
    treeModel.add(row);
    listModel.add(row);
  }

  public final void removeRow(final UrlData row) {
    treeModel.remove(row);
    listModel.remove(row);
  }

  public final void clear() {
    treeModel.clear();
    listModel.clear();
  }

  public final int getRowCount() {
    return activeModel.size();
  }

  public final void refresh() {
    treeModel.refresh();
    listModel.refresh();
  }
}
