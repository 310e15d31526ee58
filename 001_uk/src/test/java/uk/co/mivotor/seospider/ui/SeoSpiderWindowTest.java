package uk.co.mivotor.seospider.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seo.spider.config.ConfigStore;
import seo.spider.eula.EulaAcceptance;

import uk.co.mivotor.seospider.cli.CliArguments;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * The window's start as a new user meets it (needs a display; CI runs under Xvfb): the licence
 * agreement dialog shows, is accepted with its own button, and the main window opens with its
 * results tabs.
 */
class SeoSpiderWindowTest {

    private static final long TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(3);

    @TempDir
    Path home;

    @Test
    void agreementAcceptedInItsDialogOpensTheMainWindowWithItsTabs() throws Exception {
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        Thread app = new Thread(SeoSpiderUi::launchApp, "SEO Spider window");
        try {
            // as SeoSpider.main starts the window: a command line without options
            SeoSpiderUi.setAppContext(CliArguments.fromArgs(new String[0]));
            app.setDaemon(true);
            app.start();

            DialogPane agreement = await(() -> dialogs().stream()
                    .filter(pane -> pane.lookup("#eula_dialog") != null).findFirst());
            onFx(() -> {
                ButtonType accept = agreement.getButtonTypes().stream()
                        .filter(type -> type.getButtonData() == ButtonData.YES).findFirst().orElseThrow();
                ((Button) agreement.lookupButton(accept)).fire();
                return null;
            });

            // Later start-up notices (such as the JVM arguments warning) are closed with their OK
            // button, as a user would.
            TabPane tabs = await(() -> {
                dialogs().stream().filter(pane -> pane.getButtonTypes().contains(ButtonType.OK))
                        .forEach(pane -> ((Button) pane.lookupButton(ButtonType.OK)).fire());
                return Window.getWindows().stream()
                        .filter(Window::isShowing)
                        .map(window -> window.getScene().lookup("#master_tab_pane"))
                        .filter(TabPane.class::isInstance).map(TabPane.class::cast).findFirst();
            });
            List<String> names = onFx(() -> tabs.getTabs().stream().map(Tab::getText).toList());
            assertTrue(names.contains("Internal") && names.contains("External"), names.toString());

            // the record that the headless command line's agreement check reads
            assertTrue(new EulaAcceptance(new ConfigStore(AppDirs.getInstance())).isEnabled());
        } finally {
            if (app.isAlive()) {
                Platform.exit();
                app.join(TimeUnit.SECONDS.toMillis(30));
            }
            System.setProperty("user.home", userHome);
        }
    }

    private static List<DialogPane> dialogs() {
        return Window.getWindows().stream()
                .filter(Window::isShowing)
                .map(window -> window.getScene().getRoot().lookup(".dialog-pane"))
                .filter(DialogPane.class::isInstance).map(DialogPane.class::cast).toList();
    }

    /** Asks the question on the JavaFX thread until it has an answer, once the toolkit runs. */
    private static <T> T await(Callable<Optional<T>> question) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (System.currentTimeMillis() < end) {
            try {
                Optional<T> answer = onFx(question);
                if (answer.isPresent()) {
                    return answer.get();
                }
            } catch (IllegalStateException toolkitNotStarted) {
                // the JavaFX toolkit is not up yet
            }
            Thread.sleep(250);
        }
        throw new AssertionError("not shown within " + TIMEOUT_MILLIS + " ms");
    }

    private static <T> T onFx(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Platform.runLater(task);
        return task.get(1, TimeUnit.MINUTES);
    }
}
