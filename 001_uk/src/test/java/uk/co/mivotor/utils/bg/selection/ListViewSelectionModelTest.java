/*
 * The test starts this same class's main in a child JVM with the current class path and sends its
 * output to a file. It passes when that output holds exactly one line reading "selected [2]". main
 * starts the JavaFX platform and builds a four-item ListView. It then simulates a primary-button
 * press on a cell with index 2 through ListViewSelectionModel.selectFromMouse and prints the
 * selected indices.
 */
package uk.co.mivotor.utils.bg.selection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.ListView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A press on a row of a list selects that row (needs a display; CI runs under Xvfb). In a process
 * of its own, since JavaFX starts once a process and the window test starts it too.
 */
class ListViewSelectionModelTest {

    @TempDir
    Path home;

    @Test
    void pressOnARowSelectsThatRow() throws Exception {
        final Path output = home.resolve("run.txt");
        // Errors are merged into the same file, so the child's stack traces end up next to its
        // printed line.
        final Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), ListViewSelectionModelTest.class.getName())
                .redirectErrorStream(true).redirectOutput(output.toFile()).start();
        // waitFor returns false if the child is still running after two minutes, which fails the
        // test instead of letting it hang.
        assertTrue(run.waitFor(2, TimeUnit.MINUTES), "the run did not end");
        final String lines = Files.readString(output);
        // The whole output is the failure message, so anything the child printed, a stack trace
        // included, shows in the report.
        assertEquals(1, lines.lines().filter("selected [2]"::equals).count(), lines);
    }

    public static void main(final String[] args) {
        try {
            // Must run before any control is built; the empty runnable is only the required
            // startup callback.
            Platform.startup(() -> { });
            final ListView<String> list = new ListView<>();
            list.getItems().addAll("first line", "second line", "third line", "fourth line");
            final ListViewSelectionModel<String> selection = new ListViewSelectionModel<>(list);

            final IndexedCell<String> cell = new IndexedCell<>();
            // The cell is never shown; its index alone tells selectFromMouse which row was
            // pressed.
            cell.updateIndex(2);
            // A single primary-button press at a fixed point; the last argument is null, where the
            // table test passes a column.
            selection.selectFromMouse(new MouseEvent(MouseEvent.MOUSE_PRESSED, 5, 5, 5, 5, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null), cell, null);

            // Prints the indices in list form, for example [2], which the parent matches as a
            // whole line.
            System.out.println("selected " + list.getSelectionModel().getSelectedIndices());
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
