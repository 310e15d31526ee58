/*
 * Shows log text in a ListView with one item per line, with the cell factory and extra behaviour
 * supplied by helper classes from uk.co.mivotor.utils.V.j. append splits incoming text into lines
 * and adds them in one batch. Once the list holds more than MAX_LINES items, append replaces the
 * selection model with an id1575318163 instance. scrollToEnd scrolls to the index equal to the
 * item count.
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

import uk.co.mivotor.utils.V.j.id1575318163;
import uk.co.mivotor.utils.V.j.id499292051;
import uk.co.mivotor.utils.V.j.id762949364;
import uk.co.mivotor.utils.V.j.id995128248;

public class LogView {

  private static String logTableId = "log-table";

  private static final Logger LOG = LogManager.getLogger(LogView.class);
  
  private static final int MAX_LINES = 1000000;

  private final ObservableList<String> items = FXCollections.observableArrayList();

  private final ListView<String> listView;

  public LogView() {
    listView = new ListView<String>(items);
    listView.setId(logTableId);
    final id995128248<String> wrapper =
        new id995128248<String>(listView);
    final id499292051<String> factory =
        new id499292051<String>(
            List.of(
              new id762949364()
            ),
            wrapper
        );
    listView.setCellFactory(factory.id1986286646());
    listView.setPrefSize(600, 400);
    new uk.co.mivotor.utils.V.j.b.id1575318163<>(listView, Objects::toString);
  }

  public final Node getNode() {
    return listView;
  }

  final void append(final String log) {
    // Lines are gathered first so the observable list gets a single addAll and fires one change,
    // not one change per line.
    List<String> toAppend = new ArrayList<>();
    // readLine splits on \n, \r or \r\n and yields no empty last line for a trailing break, so
    // "a\nb\n" becomes the two items "a" and "b".
    try (final BufferedReader reader = new BufferedReader(new StringReader(log))) {
      String line = reader.readLine();
      while( line != null) {
        toAppend.add( line);
        line = reader.readLine();
      }
    } catch (IOException e) {
      LOG.warn("Failed to add log", e);
    }
    // If reading fails, any lines read before the failure are still added.
    items.addAll(toAppend);
    // Checked after every append, so the replacement happens on each append once the count is
    // above the limit.
    if( items.size() > MAX_LINES) {
      listView.setSelectionModel( new id1575318163<>());
    }

  }

  final void scrollToEnd() {
    listView.scrollTo(items.size());
  }
}
