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

import uk.co.mivotor.utils.V.table.EmptySelectionModel;
import uk.co.mivotor.utils.V.table.ListCellFactory;
import uk.co.mivotor.utils.V.table.ListCellStyler;
import uk.co.mivotor.utils.V.table.ListViewSelectionBridge;
import uk.co.mivotor.utils.ui.contextmenu.ListCopyHandler;

/**
 * The panel that shows the latest application log
 */
public class LogPanel {

    private static String TABLE_ID = "log-table";
    private static final Logger LOG = LogManager.getLogger(LogPanel.class);

    /**
     * Above this many lines, selection is switched off; lines are still added, and nothing is ever
     * removed.
     */
    private static final int MAX_LINES = 1_000_000;
    private final ObservableList<String> lines = FXCollections.observableArrayList();
    private final ListView<String> listView = new ListView<>(lines);

    /**
     * Create a new LogPanel, which can be filled with log messages via the {@link #appendLog(String)} method
     */
    public LogPanel() {
        listView.setId(LogPanel.TABLE_ID);

        final ListViewSelectionBridge<String> selectionBridge = new ListViewSelectionBridge<>(listView);
        final ListCellFactory<String> cellFactory =
                new ListCellFactory<>(List.of(new ListCellStyler()), selectionBridge);

        listView.setCellFactory(cellFactory.build());
        listView.setPrefSize(600, 400);
        new ListCopyHandler<>(listView, Objects::toString);
    }

    /**
     * Get the list view showing the log lines
     * @return the list view to be shown
     */
    public final Node getNode() { return listView; }

    /**
     * Append a new set of messages into the LogPanel
     * @param append the messages to add into the panel
     */
    final void appendLog(final String append) {
        final List<String> newLines = new ArrayList<>();
        // Reading from a StringReader splits the text on any line terminator, and a trailing
        // terminator adds no empty line.
        try (final BufferedReader reader = new BufferedReader(new StringReader(append))) {
            String line = reader.readLine();
            while (line != null) {
                newLines.add(line);
                line = reader.readLine();
            }
        } catch (final IOException e) {
            LOG.warn("Failed to add log", e);
        }

        // All lines are added in one call, so the list view receives a single change event for
        // each append.
        lines.addAll(newLines);
        // Once replaced, the empty selection model is never restored, even if the list later
        // shrinks.
        if (lines.size() > MAX_LINES) {
            // Once the log has exceeded a certain size, replace the selection model with an empty one.
            listView.setSelectionModel(new EmptySelectionModel<>());
        }
    }

    /**
     * Scrolls the panel to the last item, so the user sees the most recent items
     */
    final void scrollToEnd() { listView.scrollTo(lines.size()); }
}
