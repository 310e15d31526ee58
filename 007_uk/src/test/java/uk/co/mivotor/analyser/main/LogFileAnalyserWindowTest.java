package uk.co.mivotor.analyser.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TabPane;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start as a new user meets it (needs a display; CI runs under Xvfb): {@link LogFileAnalyser#main}
 * runs its start-up steps and joins the window; the licence agreement is accepted with its own
 * button, and the main window opens on its project screen, the recent projects beside the pane
 * that log files are dropped on.
 */
class LogFileAnalyserWindowTest {

    /**
     * Bounds the whole wait for a window, including the toolkit's own start.
     */
    private static final long TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(3);

    @TempDir
    Path home;

    @Test
    void startOpensTheWindowOnItsProjectScreen() throws Exception {
        final String userHome = System.getProperty("user.home");
        // The product directories go under user.home, so an empty temporary home makes the start
        // that of a new user.
        System.setProperty("user.home", home.toString());
        final Thread app = new Thread(() -> LogFileAnalyser.main(new String[0]), "Log File Analyser");
        try {
            // A daemon, so a start that never returns does not keep the JVM alive.
            app.setDaemon(true);
            app.start();

            final DialogPane agreement = await(() -> showing("#eula_dialog").map(node -> (DialogPane) node
                    .getScene().getRoot().lookup(".dialog-pane")));
            onFx(() -> {
                // The agreement is accepted by the button whose data is YES, whatever its position
                // in the bar.
                agreement.getButtonTypes().stream().filter(type -> type.getButtonData() == ButtonData.YES)
                        .map(type -> (Button) agreement.lookupButton(type)).findFirst().orElseThrow().fire();
                return null;
            });

            final TabPane tabs = await(() -> showing("#master_tab_pane").map(TabPane.class::cast));
            assertEquals("Overview", onFx(() -> tabs.getSelectionModel().getSelectedItem().getText()));
            // Both panes must be showing and visible at once on the project screen.
            assertTrue(onFx(() -> showing("#dnd-placeholder").isPresent() && showing("#recents").isPresent()));
        } finally {
            if (app.isAlive()) {
                // Only a start still running is stopped; the join is bounded so the teardown
                // cannot hang.
                Platform.exit();
                app.join(TimeUnit.SECONDS.toMillis(30));
            }
            // Restored even on failure, so later tests in this JVM see the real home.
            System.setProperty("user.home", userHome);
        }
    }

    /** The node of that selector in a showing window, if one shows it. */
    private static Optional<Node> showing(final String selector) {
        // A node that is found but not visible does not count as shown.
        return Window.getWindows().stream().filter(Window::isShowing).map(Window::getScene)
                .map(Scene::getRoot).map(root -> root.lookup(selector))
                .filter(node -> node != null && node.isVisible()).findFirst();
    }

    /** Asks the question on the JavaFX thread until it has an answer, once the toolkit runs. */
    private static <T> T await(final Callable<Optional<T>> question) throws Exception {
        final long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (System.currentTimeMillis() < end) {
            try {
                final Optional<T> answer = onFx(question);
                if (answer.isPresent()) {
                    return answer.get();
                }
            } catch (IllegalStateException toolkitNotStarted) {
                // the JavaFX toolkit is not up yet
            }
            // Polls four times a second until the answer comes or the time runs out.
            Thread.sleep(250);
        }
        throw new AssertionError("not shown within " + TIMEOUT_MILLIS + " ms");
    }

    private static <T> T onFx(final Callable<T> call) throws Exception {
        final FutureTask<T> task = new FutureTask<>(call);
        Platform.runLater(task);
        // Bounded, so a blocked JavaFX thread fails the test instead of hanging it.
        return task.get(1, TimeUnit.MINUTES);
    }
}
