/*
 * The test starts this same class's main in a child JVM with the current class path and sends its
 * output to a file. It passes when that output holds exactly one line reading "selected [3]". main
 * starts the JavaFX platform and builds a table with two columns and five rows. It then simulates
 * a primary-button press on a cell with index 3 in the Address column through
 * TableViewSelectionModel.selectFromMouse and prints the selected indices.
 */
package uk.co.mivotor.utils.bg.selection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A press on a cell of a table with more rows than columns selects the cell's row (needs a display;
 * CI runs under Xvfb). In a process of its own, since JavaFX starts once a process and the window
 * test starts it too.
 */
class TableViewSelectionModelTest {

    @TempDir
    Path home;

    @Test
    void pressOnARowPastTheColumnCountSelectsThatRow() throws Exception {
        final Path output = home.resolve("run.txt");
        // Errors are merged into the same file, so the child's stack traces end up next to its
        // printed line.
        final Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), TableViewSelectionModelTest.class.getName())
                .redirectErrorStream(true).redirectOutput(output.toFile()).start();
        // waitFor returns false if the child is still running after two minutes, which fails the
        // test instead of letting it hang.
        assertTrue(run.waitFor(2, TimeUnit.MINUTES), "the run did not end");
        final String lines = Files.readString(output);
        // The whole output is the failure message, so anything the child printed, a stack trace
        // included, shows in the report.
        assertEquals(1, lines.lines().filter("selected [3]"::equals).count(), lines);
    }

    public static void main(final String[] args) {
        try {
            // Must run before any control is built; the empty runnable is only the required
            // startup callback.
            Platform.startup(() -> { });
            final TableView<String> table = new TableView<>();
            final TableColumn<String, String> address = new TableColumn<>("Address");
            // Two columns only, so any row index of 2 or more lies past the column count.
            table.getColumns().addAll(List.of(address, new TableColumn<>("Status")));
            // Five rows with indices 0 to 4; the pressed row 3 is past the column count of 2, the
            // case the test covers.
            table.getItems().addAll("/", "/a", "/b", "/c", "/d");
            final TableViewSelectionModel<String> selection = new TableViewSelectionModel<>(table);

            final IndexedCell<String> cell = new IndexedCell<>();
            // The cell is never shown; its index alone tells selectFromMouse which row was
            // pressed.
            cell.updateIndex(3);
            // A single primary-button press at a fixed point, given with the Address column as the
            // column of the pressed cell.
            selection.selectFromMouse(new MouseEvent(MouseEvent.MOUSE_PRESSED, 5, 5, 5, 5, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null), cell, address);

            // Prints the selected row indices in list form, for example [3], which the parent
            // matches as a whole line.
            System.out.println("selected " + table.getSelectionModel().getSelectedIndices());
        } catch (final Throwable e) {
            // Printed to the run's output, which the test shows when the line is missing.
            e.printStackTrace();
        } finally {
            // Ends the child even while JavaFX threads are still alive, so waitFor can return;
            // finally makes it run after a failure too.
            System.exit(0);
        }
    }
}
