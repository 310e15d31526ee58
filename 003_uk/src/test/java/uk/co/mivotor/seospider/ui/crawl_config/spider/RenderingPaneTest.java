/*
 * Starts a second JVM that builds the rendering pane with Rotate on and prints the values of its
 * first two spinners, then checks what it printed. The child runs main below, and the test reads
 * the child's merged stdout and stderr back from a file in the temporary home. The assertion
 * passes only if exactly one output line equals the expected text, so other output the child
 * writes does not affect it.
 */
package uk.co.mivotor.seospider.ui.crawl_config.spider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Spinner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seo.spider.config.SpiderCrawlConfig;

import uk.co.mivotor.utils.settings.controls.ControlFactory;

/**
 * The rendering window's width and height spinners with Rotate on (needs a display; CI runs under
 * Xvfb): they store the unrotated width and height, so they must show them too. In a process of its
 * own, since JavaFX starts once a process and the window test ends it.
 */
class RenderingPaneTest {

    @TempDir
    Path home;

    @Test
    void rotatedWindowShowsItsOwnWidthAndHeight() throws Exception {
        final Path output = home.resolve("run.txt");
        // The child uses the java binary and class path of this run, with user.home set to the
        // temporary directory.
        final Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), RenderingPaneTest.class.getName())
                .redirectErrorStream(true).redirectOutput(output.toFile()).start();
        // waitFor returns false if two minutes pass before the child ends, and that fails the
        // test; the child's own wait on the FX task is one minute.
        assertTrue(run.waitFor(2, TimeUnit.MINUTES), "the run did not end");
        final String lines = Files.readString(output);
        // The default window, Googlebot Mobile, is 411 wide and 731 high.
        assertEquals(1, lines.lines().filter("width 411, height 731"::equals).count(), lines);
    }

    public static void main(final String[] args) throws Exception {
        try {
            // Starts the JavaFX toolkit with an empty startup action. The pane is then built on
            // the FX application thread through runLater while the main thread waits on the task.
            Platform.startup(() -> { });
            final FutureTask<String> shown = new FutureTask<>(() -> {
                final SpiderCrawlConfig config = new SpiderCrawlConfig();
                config.setRenderWindowRotate(true);
                final Node content = new RenderingPane(config, new ControlFactory(() -> { }), () -> { }).buildContent();
                // The first spinner found is taken as the width and the second as the height, so
                // the printed line depends on lookupAll returning them in that order.
                final List<Node> spinners = List.copyOf(content.lookupAll(".spinner"));
                return "width " + ((Spinner<?>) spinners.get(0)).getValue() + ", height " + ((Spinner<?>) spinners.get(1)).getValue();
            });
            Platform.runLater(shown);
            // get throws TimeoutException if the FX thread has not run the task within a minute,
            // and the finally still shuts JavaFX down.
            System.out.println(shown.get(1, TimeUnit.MINUTES));
        } finally {
            // Shutting JavaFX down here lets the child process end after it has printed.
            Platform.exit();
        }
    }
}
