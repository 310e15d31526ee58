package uk.co.mivotor.utils.W.h;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.animation.PauseTransition;
import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.geometry.Bounds;
import javafx.scene.Scene;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseButton;
import javafx.scene.robot.Robot;
import javafx.stage.Stage;
import javafx.util.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.mivotor.ui.javafx.ProgressDialogController;
import uk.co.mivotor.utils.W.h.a.ContextMenuBuilder;
import uk.co.mivotor.utils.W.h.a.CopyContextMenuFactory;
import uk.co.mivotor.utils.W.h.a.TableViewCopyHandler;
import uk.co.mivotor.utils.utils.Progress;

/**
 * A right-click on a table row that is not selected, made with the JavaFX robot (needs a display; CI
 * runs under Xvfb): the press selects the row, whose details a data tab loads behind the window's
 * modal progress dialog (as AbstractDataTab.requestData does), and the table's context menu opens
 * with its Copy item and stays open; the selection's handlers run once it has closed. In a process
 * of its own, since JavaFX starts once a process and the window test ends it.
 */
class TableContextMenuTest {

    /**
     * The second row's URL; the robot clicks the cell showing it, so the first row stays
     * unselected.
     */
    private static final String URL = "http://www.example.com/about.html";

    @TempDir
    Path home;

    @Test
    void rightClickOnAnotherRowOpensItsMenuAndTheDetailsLoadOnceItCloses() throws Exception {
        final Path output = home.resolve("run.txt");
        // Reruns this class's main in a new JVM with the same java binary and class path, so
        // JavaFX starts fresh there. user.home points into the temp folder, and stdout and stderr
        // both go to run.txt.
        final Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), TableContextMenuTest.class.getName())
                .redirectErrorStream(true).redirectOutput(output.toFile()).start();
        // main always ends in System.exit(0), so the exit code says nothing; the printed line is
        // the verdict.
        assertTrue(run.waitFor(2, TimeUnit.MINUTES), "the run did not end");
        final String lines = Files.readString(output);
        // Exactly one line must match: the menu was showing with only Copy, no selection handler
        // had run while it was open, and one ran after it closed. The whole output, stack traces
        // included, is the failure message.
        assertEquals(1, lines.lines().filter("menu [Copy], details before 0, after 1"::equals).count(), lines);
    }

    public static void main(final String[] args) throws Exception {
        try {
            Platform.startup(() -> { });
            final AtomicInteger details = new AtomicInteger();
            final TableView<String> table = onFx(() -> {
                final TableView<String> view = new TableView<>(FXCollections.observableArrayList("http://www.example.com/", URL));
                final TableColumn<String, String> column = new TableColumn<>("URL");
                column.setCellValueFactory(row -> new SimpleStringProperty(row.getValue()));
                view.getColumns().add(column);
                final Stage stage = new Stage();
                stage.setScene(new Scene(view, 400, 200));
                stage.show();
                final TableViewSelection<String> selection = new TableViewSelection<>(view);
                new ContextMenuBuilder<>(selection, () -> "Test", new TableViewCopyHandler<>(view), new CopyContextMenuFactory<>());
                final ProgressDialogController progress = new ProgressDialogController(stage);
                selection.addSelectionListener(() -> {
                    details.incrementAndGet();
                    progress.onMessage(new Progress("Requesting"));
                    final PauseTransition load = new PauseTransition(Duration.millis(300));
                    load.setOnFinished(event -> progress.onComplete());
                    load.play();
                });
                return view;
            });
            // Gives the stage time to show and lay out its cells, which the lookup below needs.
            Thread.sleep(1000);
            onFx(() -> {
                final TableCell<?, ?> cell = table.lookupAll(".table-cell").stream().map(TableCell.class::cast)
                        .filter(node -> URL.equals(node.getText())).findFirst().orElseThrow();
                final Bounds bounds = cell.localToScreen(cell.getBoundsInLocal());
                final Robot robot = new Robot();
                robot.mouseMove(bounds.getCenterX(), bounds.getCenterY());
                robot.mousePress(MouseButton.SECONDARY);
                robot.mouseRelease(MouseButton.SECONDARY);
                return null;
            });
            // Leaves time for the press, the menu to open and any selection handler to run before
            // the menu and count are read.
            Thread.sleep(1500);
            final String menu = onFx(() -> table.getContextMenu().isShowing()
                    ? table.getContextMenu().getItems().stream().map(MenuItem::getText).toList().toString() : "hidden");
            final int before = details.get();
            onFx(() -> {
                table.getContextMenu().hide();
                return null;
            });
            // Longer than the 300 ms pause, so the load started once the menu closes has finished
            // before the count is printed.
            Thread.sleep(1000);
            System.out.println("menu " + menu + ", details before " + before + ", after " + details.get());
        } catch (final Throwable e) {
            // Printed to the run's output, which the test shows when the line is missing.
            e.printStackTrace();
        } finally {
            // Exits in every case, since the started JavaFX platform would otherwise keep the
            // process alive until the test's two-minute wait runs out.
            System.exit(0);
        }
    }

    /**
     * Runs the call on the JavaFX thread and blocks up to a minute; an exception it throws comes
     * back wrapped in an ExecutionException.
     */
    private static <T> T onFx(final Callable<T> call) throws Exception {
        final FutureTask<T> task = new FutureTask<>(call);
        Platform.runLater(task);
        return task.get(1, TimeUnit.MINUTES);
    }
}
