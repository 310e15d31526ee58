/*
 * Shows log text in a list view with one item per line. appendLines splits incoming text into
 * lines and adds them in one batch, and scrollToEnd moves the view to the end of the list. Cells
 * get a context menu bound to the list's selection, and a copy handler turns selected items into
 * text. Once the list grows past the line limit, its selection model is replaced by an empty one.
 */
package seo.spider.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ListView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.V.table.ListCellFactory;
import uk.co.mivotor.utils.bg.selection.EmptySelectionModel;
import uk.co.mivotor.utils.bg.selection.ListViewSelectionModel;
import uk.co.mivotor.utils.bg.selection.SelectionEventBinder;
import uk.co.mivotor.utils.bg.contextmenu.ListViewCopyHandler;

public class FeedbackPanel {

  private static String logTableId = "log-table";
  private static final Logger LOG = LogManager.getLogger(FeedbackPanel.class);
  
  /**
   * Above this many lines, selection in the list is disabled.
   */
  private static final int MAX_LOG_LINES = 1_000_000;
  
  /**
   * Backing list for listView, so every change made here shows directly in the view.
   */
  private final ObservableList<String> items = FXCollections.observableArrayList();
  private final ListView<String> listView = new ListView<>(items);
  
  public FeedbackPanel() {
    listView.setId(logTableId);
    final ListViewSelectionModel<String> selectionModel = new ListViewSelectionModel<>(listView);
    final ListCellFactory<String> contextFactory = new ListCellFactory<>(createContextMenu(), selectionModel);
    listView.setCellFactory(contextFactory.cellFactory());
    listView.setPrefSize(600, 400);
    new ListViewCopyHandler<>(listView, Objects::toString);
  }
  
  /**
   * @return the root node
   */
  public final Node getNode() {
    return listView ;
  }
  
  
  /**
   * Lines are collected first and added with one addAll, so listeners see a single change. A
   * trailing newline adds no empty item: "a\nb\n" adds two items.
   */
  final void appendLines(String lines) {
    List<String> linesList = new ArrayList<>();
    try (BufferedReader reader = new BufferedReader(new StringReader(lines))) {
      String line = reader.readLine();
      while (line != null) {
        linesList.add(line);
        line = reader.readLine();
      }
    } catch (IOException exc) {
      LOG.warn("Failed to add log", exc);
    }
    items.addAll(linesList);
    // Nothing in this class restores the selection model, so selection stays off even if items
    // later shrink.
    if (items.size() > MAX_LOG_LINES) {
      listView.setSelectionModel(new EmptySelectionModel<>());
    }
  }

  private static List<Object> createContextMenu() {
    return List.of(new SelectionEventBinder());
  }
  
  final void scrollToEnd() {
    // Passes the item count, which is one past the last valid index.
    listView.scrollTo(items.size());
  }
}
