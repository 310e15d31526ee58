/*
 * Each test writes a small log under a temporary home, then starts this class's main in a separate
 * JVM with that home as user.home. It waits up to six minutes and checks only the output lines
 * that carry a known prefix. main picks the scenario by argument count: none runs the demo in the
 * real window, two run the export or the agents-only import, and one runs the full import, reopen
 * and archive run. In the child, onFx runs a callable on the FX thread and waits for it, await
 * turns a done/failed callback pair into a blocking result, and pressOkUntil confirms dialogs
 * until a latch opens.
 */
package uk.co.mivotor.analyser.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.chart.LineChart;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.TabPane;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.mivotor.analyser.column.ColumnData;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.h.a.ReportWriter;
import uk.co.mivotor.analyser.project.api.CountriesApiRequestBuilder;
import uk.co.mivotor.analyser.project.api.RowData;
import uk.co.mivotor.analyser.project.api.responsecodes.ExtendedRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.NoOpListener;
import uk.co.mivotor.analyser.project.api.responsecodes.PlainRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlDataComparisonRequest;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlDataRequestFactory;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentsRequestBuilder;
import uk.co.mivotor.analyser.project.config.FrontEndConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.workspace.AsyncAnalyserWorkspace;
import uk.co.mivotor.analyser.workspace.WorkspaceSettings;
import uk.co.mivotor.ui.javafx.ExportDialogHandler;
import uk.co.mivotor.ui.javafx.ImportDialogController;
import uk.co.mivotor.ui.javafx.SortableTableView;
import uk.co.mivotor.ui.javafx.UrlDataImportListener;
import uk.co.mivotor.ui.javafx.c.UrlsTimeSeriesProvider;
import uk.co.mivotor.ui.javafx.p.ResponseCodesColumns;
import uk.co.mivotor.utils.W.h.TableViewSelection;
import uk.co.mivotor.utils.archive.ArchiveExportResult;
import uk.co.mivotor.utils.archive.ArchiveImportResult;
import uk.co.mivotor.utils.savelocation.SaveLocation;
import uk.co.mivotor.utils.savelocation.SaveLocationType;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.CancelPolicy;

/**
 * A new project imports a combined-format log through the window's own import controller (the
 * detected format is confirmed and the malformed line is reported in the import's error dialog,
 * each closed with its OK button), then the same file again (refused as a duplicate) and a list of
 * URLs as its URL data; the URLs, Response Codes, User Agents, Countries and URL data tabs' requests, the
 * IPs tab's plain search and the URLs tab's time series count the imported lines once (the countries from the build's DB-IP
 * database: both bots' addresses are in the US), and the counts are the same once the project is
 * closed and opened again, and in the copy that Project > Export and Import make of it; beside the
 * open copy, a further import names it as the project it replaces, a failed one as the project to go
 * back to and, once the copy is closed, leaves no project of its own. In the window, the Import demo links
 * import the demo log and URL list that the program holds. Needs a display (CI runs under Xvfb).
 */
class ProjectImportTest {

    /**
     * User-agent strings for the generated lines; only the two bot agents are expected to survive
     * the import and appear in the counts.
     */
    private static final String GOOGLEBOT = "Mozilla/5.0 (compatible; Googlebot/2.1; +http://www.google.com/bot.html)";
    private static final String BINGBOT = "Mozilla/5.0 (compatible; bingbot/2.0; +http://www.bing.com/bingbot.htm)";
    private static final String BROWSER = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 Chrome/120.0 Safari/537.36";

    @TempDir
    Path home;

    @Test
    void importedLogIsCountedOnceInTheTabsBeforeAndAfterReopeningAndInItsArchive() throws Exception {
        // Seven lines: five bot lines over four paths, one malformed line and one browser line. So
        // the expected totals are 3 for GOOGLEBOT, 2 for BINGBOT and 5 in all, and /shoes has 2
        // events, one from each bot.
        final Path log = Files.write(home.resolve("access.log"), List.of(
                line("66.249.66.1", "10:00:01", "/", 200, GOOGLEBOT),
                line("66.249.66.1", "10:00:05", "/shoes", 200, GOOGLEBOT),
                line("66.249.66.1", "10:01:00", "/old", 301, GOOGLEBOT),
                line("157.55.39.1", "10:02:00", "/shoes", 200, BINGBOT),
                line("157.55.39.1", "10:03:00", "/missing", 404, BINGBOT),
                "this is not a log line",
                line("192.0.2.10", "10:04:00", "/hats", 200, BROWSER)));
        // A header plus two URL rows. /socks appears only in this list, so it shows in urldata but
        // has no entry in the URL event counts.
        Files.write(home.resolve("urls.csv"), List.of("URL,Title", "http://www.example.com/shoes,Shoes",
                "http://www.example.com/socks,Socks"));
        // Its own process: JavaFX starts once a process, and the window test of this run ends it.
        final Path output = home.resolve("run.txt");
        // The child reuses this JVM's java binary and class path, with stdout and stderr merged
        // into run.txt. The log path is its only argument, which sends main to run.
        final Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), ProjectImportTest.class.getName(),
                log.toString()).redirectErrorStream(true).redirectOutput(output.toFile()).start();
        // waitFor with a timeout returns false when time runs out and leaves the child running; a
        // child that ends early after an error still has its stack trace in run.txt.
        assertTrue(run.waitFor(6, TimeUnit.MINUTES), "the import did not end");

        // The browser's line is not imported: a new project keeps the lines of its configured bots.
        // The time series of /shoes has a point on the lines' day only: the days around it, inside
        // the date range, have no lines and no value.
        final String counts = new TreeMap<>(Map.of(
                "urls", new TreeMap<>(Map.of("http://www.example.com/", 1, "http://www.example.com/shoes", 2,
                        "http://www.example.com/old", 1, "http://www.example.com/missing", 1)),
                "codes", new TreeMap<>(Map.of("http://www.example.com/old", 301, "http://www.example.com/missing", 404,
                        "http://www.example.com/", 200, "http://www.example.com/shoes", 200)),
                "agents", new TreeMap<>(Map.of(GOOGLEBOT, 3, BINGBOT, 2)),
                "countries", Map.of("US", 5),
                "ips", Map.of("66.249.66.1", 3),
                "urldata", List.of("http://www.example.com/shoes", "http://www.example.com/socks"),
                "timeseries", new TreeMap<>(Map.of("All bots", List.of("10 Dec=2.0"), "Googlebot Desktop", List.of("10 Dec=1.0"),
                        "Googlebot Smartphone", List.of("10 Dec=0.0"), "Bingbot", List.of("10 Dec=1.0"),
                        "Yandex", List.of("10 Dec=0.0"), "Baidu", List.of("10 Dec=0.0"))))).toString();
        // The expected counts are built from TreeMaps, so their toString lists keys in sorted
        // order, as tabCounts' TreeMaps do; the countries and ips maps hold a single key each, so
        // Map.of's order cannot matter. Only lines starting with the five markers are compared, in
        // order, and the third argument prints the whole output when they differ. The closed line
        // expects 5 lines, the imported bot lines.
        final List<String> lines = Files.readAllLines(output);
        // The archive imports under the project's name, made unique beside the project itself.
        // Once the copy is closed after the failed import, its folder holds its properties and the
        // workspace lists no nameless project.
        assertEquals(List.of("imported " + counts, "reopened " + counts, "archived Shop 1 " + counts, "beside Shop 1, Shop 1",
                        "closed Shop 1 5 [Shop, Shop 1, Shop 2]"),
                lines.stream().filter(text -> text.matches("(imported|reopened|archived|beside|closed) .*")).toList(),
                String.join("\n", lines));
    }

    @Test
    void urlsExportWritesTheColumnsTheTableShows() throws Exception {
        // Three lines, one per agent kind; once the browser line is dropped on import, two bot
        // URLs remain, which is why the expected row check has two entries.
        final Path log = Files.write(home.resolve("access.log"), List.of(line("66.249.66.1", "10:00:01", "/", 200, GOOGLEBOT),
                line("157.55.39.1", "10:02:00", "/shoes", 200, BINGBOT), line("192.0.2.10", "10:04:00", "/hats", 200, BROWSER)));
        final Path output = home.resolve("run.txt");
        // The extra "export" argument makes args.length 2, and since it is not "agents", main
        // calls export with agentsOnly false.
        final Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), ProjectImportTest.class.getName(),
                log.toString(), "export").redirectErrorStream(true).redirectOutput(output.toFile()).start();
        assertTrue(run.waitFor(6, TimeUnit.MINUTES), "the export did not end");
        // The heading leaves out the column that the table hides and keeps the others, and each
        // row has a value under each name of the heading.
        assertEquals(List.of("exported with Content type false, Baidu true, rows as long as the heading [true, true]"),
                Files.readAllLines(output).stream().filter(text -> text.startsWith("exported ")).toList(),
                String.join("\n", Files.readAllLines(output)));
    }

    /** A log of Googlebot lines alone: the format dialog finds its user agent and a new project imports them. */
    @Test
    void logOfGooglebotLinesAloneIsImported() throws Exception {
        // Three lines from three different addresses, all with the GOOGLEBOT agent, so the agents
        // map holds one key with the count 3.
        final Path log = Files.write(home.resolve("access.log"), List.of(line("66.249.66.1", "10:00:01", "/", 200, GOOGLEBOT),
                line("66.249.66.2", "10:00:05", "/shoes", 200, GOOGLEBOT), line("66.249.66.3", "10:01:00", "/old", 301, GOOGLEBOT)));
        final Path output = home.resolve("run.txt");
        // The "agents" argument selects export's agentsOnly path, which prints the agents count
        // and returns before any CSV is written.
        final Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), ProjectImportTest.class.getName(),
                log.toString(), "agents").redirectErrorStream(true).redirectOutput(output.toFile()).start();
        assertTrue(run.waitFor(6, TimeUnit.MINUTES), "the import did not end");
        assertEquals(List.of("agents {" + GOOGLEBOT + "=3}"), Files.readAllLines(output).stream()
                .filter(text -> text.startsWith("agents ")).toList(), String.join("\n", Files.readAllLines(output)));
    }

    /**
     * Import demo as a new user meets it, in the window that {@code LogFileAnalyser.main} opens (in a
     * process of its own): the start screen's link imports the demo log into a new project, with its
     * format confirmed, and the URL data tab's link the demo URL list.
     */
    @Test
    void importDemoLinksImportTheDemoLogAndUrlData() throws Exception {
        final Path output = home.resolve("demo.txt");
        // With no arguments main runs runDemo; the working directory is also set to the temporary
        // home.
        final Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), ProjectImportTest.class.getName())
                .directory(home.toFile()).redirectErrorStream(true).redirectOutput(output.toFile()).start();
        assertTrue(run.waitFor(6, TimeUnit.MINUTES), "the demo import did not end");
        // The demo log's bot lines (its browsers' are not kept) and the demo list's URLs; the window's
        // start logs what is printed.
        final List<String> lines = Files.readAllLines(output);
        // Only lines ending in " - demo N N" are kept, and the substring starts 3 characters after
        // " - demo " begins. So "text - demo 27 7" becomes "demo 27 7": log lines first, URL data
        // lines second.
        assertEquals(List.of("demo 27 7"), lines.stream().filter(text -> text.matches(".* - demo \\d+ \\d+"))
                .map(text -> text.substring(text.indexOf(" - demo ") + 3)).toList(),
                String.join("\n", lines));
    }

    /** Accepts the agreement, then follows the two Import demo links, printing the status bar's counts. */
    private static void runDemo() throws Exception {
        // Runs the real application main on a daemon thread so this thread stays free to drive the
        // UI; System.exit in this class's main ends the process either way.
        final Thread app = new Thread(() -> uk.co.mivotor.analyser.main.LogFileAnalyser.main(new String[0]));
        app.setDaemon(true);
        app.start();
        // The agreement dialog is found by its id, then its DialogPane is looked up from that
        // scene's root so its YES button can be fired on the FX thread.
        final DialogPane agreement = awaitShown("#eula_dialog",
                node -> (DialogPane) node.getScene().getRoot().lookup(".dialog-pane"));
        onFx(() -> {
            agreement.getButtonTypes().stream().filter(type -> type.getButtonData() == ButtonData.YES)
                    .map(type -> (Button) agreement.lookupButton(type)).findFirst().orElseThrow().fire();
            return null;
        });
        // The overview tab's link is followed and counted first; only then is the URL data tab
        // selected by its visible text and its own link followed.
        final String logLines = followDemoLink("OverviewTab", "Total log lines");
        final TabPane tabs = awaitShown("#master_tab_pane", TabPane.class::cast);
        onFx(() -> {
            tabs.getSelectionModel().select(tabs.getTabs().stream().filter(tab -> tab.getText().equals("URL data"))
                    .findFirst().orElseThrow());
            return null;
        });
        System.out.println("demo " + logLines + " " + followDemoLink("UrlDataTab", "Total URL data lines"));
    }

    /** Clicks the tab's Import demo link and confirms the dialogs until the status bar counts lines. */
    private static String followDemoLink(final String tab, final String status) throws Exception {
        // The link id is built from the tab name, so OverviewTab gives
        // #demo_log_import_OverviewTab.
        final Node link = awaitShown("#demo_log_import_" + tab, node -> node);
        final Scene window = onFx(link::getScene);
        onFx(() -> {
            // A synthetic single primary-button click is fired straight at the link node, so no
            // real pointer or screen position is involved.
            link.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, true, false, false, null));
            return null;
        });
        // The one-element array lets the lambda that runs on the FX thread hand its text back. The
        // latch is released only when the value label shows something other than "0".
        final CountDownLatch counted = new CountDownLatch(1);
        final String[] count = {"0"};
        pressOkUntil(counted, () -> {
            // The status bar is the parent of #tot_loglines_label. The value is taken from the
            // node right after the Label whose text equals the status text, for example the label
            // after "Total log lines".
            final List<Node> bar = window.lookup("#tot_loglines_label").getParent().getChildrenUnmodifiable();
            bar.stream().filter(node -> node instanceof Label label && label.getText().equals(status)).findFirst()
                    .map(node -> ((Label) bar.get(bar.indexOf(node) + 1)).getText()).filter(text -> !text.equals("0"))
                    .ifPresent(text -> {
                        count[0] = text;
                        counted.countDown();
                    });
        });
        // Read after the latch has opened; countDown happens-before the await that saw it return
        // true, so count[0] holds the first non-zero text seen.
        return count[0];
    }

    /** The node of that selector in a showing window, as the function gives it, once the window's start shows it. */
    private static <T> T awaitShown(final String selector, final java.util.function.Function<Node, T> as) throws Exception {
        // Polls every 250 ms for up to three minutes before giving up with an AssertionError.
        final long end = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(3);
        while (System.currentTimeMillis() < end) {
            try {
                // Only showing windows are searched and the first match wins; the function as is
                // then applied on the calling thread, not on the FX thread.
                final Optional<Node> node = onFx(() -> Window.getWindows().stream().filter(Window::isShowing)
                        .map(window -> window.getScene().getRoot().lookup(selector)).filter(found -> found != null).findFirst());
                if (node.isPresent()) {
                    return as.apply(node.get());
                }
            } catch (final IllegalStateException toolkitNotStarted) {
                // the window's start has not started JavaFX yet
            }
            Thread.sleep(250);
        }
        throw new AssertionError(selector + " not shown");
    }

    /**
     * The run: a new project "Shop" imports the log given twice and the URL list beside it, its
     * tabs' counts are printed, then it is closed and opened again from the workspace and they are
     * printed again, then it is exported, imported and the copy's name and counts are printed, and
     * the projects that a further import and a failed one name beside the open copy, and the copy's
     * properties and the workspace's projects once it is closed.
     */
    public static void main(final String[] args) throws Exception {
        try {
            // Zero arguments run the demo; two arguments run export, or the agents-only import
            // when the second is "agents"; exactly one runs the full import run.
            if (args.length == 0) {
                runDemo();
            } else if (args.length > 1) {
                export(Path.of(args[0]), args[1].equals("agents"));
            } else {
                run(Path.of(args[0]));
            }
        } catch (final Throwable e) {
            // Printed to the run's output, which the test shows when the counts are missing.
            e.printStackTrace();
        } finally {
            // Exiting in finally ends the JVM even while FX or daemon threads are alive. The
            // status is always 0, so the parent judges the run only by the printed lines.
            System.exit(0);
        }
    }

    private static void run(final Path log) throws Exception {
        // Starts the toolkit once per process, keeps it alive with no window open and registers
        // the icon fonts before any dialog appears.
        startFx();
        // No licence (the unlicensed limits apply), as the bootstrap finds none in a new home.
        final AppInfo app = new AppInfo(new uk.co.mivotor.utils.F.LogStatus(),
                uk.co.mivotor.utils.T.ProjectProperties.getInstance(), AppDirs.getInstance(),
                new uk.co.mivotor.utils.D.LeaseStatus(""), null, null);
        // The workspace folder and name come from AppInfo's log folder and app name; export builds
        // its workspace the same way.
        final AsyncAnalyserWorkspace workspace = AsyncAnalyserWorkspace.create(
                WorkspaceSettings.create(app.getLogFolderName(), app.getAppName()), app,
                uk.co.mivotor.utils.W.f.FxExecutor.INSTANCE);

        // A new ProjectInfo named Shop is opened here; later openProject calls pass the saved name
        // or a path instead.
        final uk.co.mivotor.ui.javafx.l.ProjectInfo newProject = new uk.co.mivotor.ui.javafx.l.ProjectInfo(workspace);
        newProject.setProjectName("Shop");
        // await turns the done and failed callbacks into a return value, or throws after two
        // minutes.
        final Project project = await((done, failed) -> workspace.openProject(newProject, done, failed, new NoOpListener()));

        // A small shown Stage serves as owner for the import dialogs, and it is created on the FX
        // thread because a Stage must be.
        final Stage owner = onFx(() -> {
            final Stage stage = new Stage();
            stage.setScene(new Scene(new StackPane(), 320, 200));
            stage.show();
            return stage;
        });
        // The URL list first: the log's lines are then written on another connection than the
        // list's, which must have committed and left its connection as it found it.
        final CountDownLatch listed = new CountDownLatch(1);
        // createDataView runs on the FX thread, while importFile is then called from this thread
        // on the view it returned.
        onFx(() -> project.createDataView(new UrlDataImportListener(owner, listed::countDown)))
                .importFile(log.resolveSibling("urls.csv").toFile());
        assertTrue(listed.await(1, TimeUnit.MINUTES), "the URL data import did not end");
        // The format the import detected is confirmed, then its report of the malformed line; the
        // second import of the file is confirmed, then its report that nothing was new.
        for (int i = 0; i < 2; i++) {
            // A new latch for each pass, since a CountDownLatch cannot be reset; the second pass
            // imports the very same file.
            final CountDownLatch imported = new CountDownLatch(1);
            project.importFiles(List.of(log.toFile()), new ImportDialogController(owner, app, imported::countDown));
            pressOkUntil(imported);
        }
        // The same FX tasks then store the logs' date range and the line counts in the config.
        onFx(() -> null);
        // tabCounts returns a TreeMap, so this line's text lists the tabs in sorted key order, as
        // the expected counts do.
        System.out.println("imported " + tabCounts(project));

        // saveProjectThen's callback takes no value, so done gets an ignored empty string; the
        // project is saved before its name is opened again.
        await((done, failed) -> workspace.saveProjectThen(project, () -> done.accept(""), failed));
        final Project reopened = await((done, failed) -> workspace.openProject("Shop", done, failed, new NoOpListener()));
        System.out.println("reopened " + tabCounts(reopened));
        await((done, failed) -> workspace.saveProjectThen(reopened, () -> done.accept(""), failed));

        // The archive is written beside the log in the temporary home, so each test run starts
        // without one.
        final Path archive = log.resolveSibling("shop.logfileanalyser");
        // The progress callback is ignored and exportArchive gets only done, so a failure arrives
        // as an unsuccessful result, which the next assertion shows.
        final ArchiveExportResult exported = await((done, failed) -> workspace.exportArchive("Shop", archive, p -> { }, done));
        assertTrue(exported.isSuccess(), exported.toString());
        final ArchiveImportResult copied = await((done, failed) -> workspace.importArchive(archive, p -> { }, done));
        // The copy is opened by the path the import returned, since its name can differ from Shop.
        final Project copy = await((done, failed) -> workspace.openProject(copied.getPath(), done, failed, new NoOpListener()));
        System.out.println("archived " + copy.getName() + " " + tabCounts(copy));
        // Beside the open copy, the archive's second import names the copy as the project that the
        // imported one replaces, and a file that is no archive names it as the one to go back to.
        final ArchiveImportResult again = await((done, failed) -> workspace.importArchive(archive, p -> { }, done));
        final Path notAnArchive = Files.write(log.resolveSibling("broken.logfileanalyser"), new byte[] {'P', 'K'});
        final ArchiveImportResult broken = await((done, failed) -> workspace.importArchive(notAnArchive, p -> { }, done));
        // Both results are Optionals and "none" is printed for an empty one. The expected "beside
        // Shop 1, Shop 1" therefore means both imports named the open copy.
        System.out.println("beside " + again.getProjectToClose().map(Project::getName).orElse("none") + ", "
                + broken.getProject().map(Project::getName).orElse("none"));
        await((done, failed) -> workspace.saveProjectThen(copy, () -> done.accept(""), failed));
        // Reads the copy's properties from its folder after it has been saved and closed, then
        // prints its name, line count and the workspace's recent names.
        final ProjectProperties closed = ProjectProperties.open(copy.getPath().toString());
        System.out.println("closed " + closed.getProjectName() + " " + closed.getNumLines() + " " + workspace.getRecentNames());
    }

    /**
     * The URLs tab's export of a new project's log with the table's "Content type" column hidden, as
     * the column chooser takes it out of the table; prints what the CSV's heading and rows hold (with
     * agentsOnly, the User agents tab's counts once the log is imported, and no export).
     */
    private static void export(final Path log, final boolean agentsOnly) throws Exception {
        startFx();
        final AppInfo app = new AppInfo(new uk.co.mivotor.utils.F.LogStatus(),
                uk.co.mivotor.utils.T.ProjectProperties.getInstance(), AppDirs.getInstance(),
                new uk.co.mivotor.utils.D.LeaseStatus(""), null, null);
        // The tables' column settings, as the window's start sets them up.
        uk.co.mivotor.utils.K.Preferences.init(app.getLogFolderName());
        final AsyncAnalyserWorkspace workspace = AsyncAnalyserWorkspace.create(
                WorkspaceSettings.create(app.getLogFolderName(), app.getAppName()), app,
                uk.co.mivotor.utils.W.f.FxExecutor.INSTANCE);
        final uk.co.mivotor.ui.javafx.l.ProjectInfo newProject = new uk.co.mivotor.ui.javafx.l.ProjectInfo(workspace);
        newProject.setProjectName("Shop");
        final Project project = await((done, failed) -> workspace.openProject(newProject, done, failed, new NoOpListener()));
        final Stage owner = onFx(() -> {
            final Stage stage = new Stage();
            stage.setScene(new Scene(new StackPane(), 320, 200));
            stage.show();
            return stage;
        });
        final CountDownLatch imported = new CountDownLatch(1);
        project.importFiles(List.of(log.toFile()), new ImportDialogController(owner, app, imported::countDown));
        pressOkUntil(imported);
        // An empty FX task queued behind the import's own FX tasks; once it returns, the config
        // holds the stored date range.
        onFx(() -> null);
        if (agentsOnly) {
            // Only the agents entry is printed, yet tabCounts still sends every tab's request,
            // including the time series.
            System.out.println("agents " + tabCounts(project).get("agents"));
            return;
        }

        // The URLs tab's request and its list view's requester, and the table's columns from the rows.
        final FrontEndConfig frontEnd = project.getConfig().getFrontEndConfig();
        // The same URLs tab request that tabCounts builds, with an empty projection.
        final UrlDataComparisonRequest request = UrlDataRequestFactory.create(frontEnd.getUrlsTabConfig().getUrlDataComparisonType(),
                ((UrlsRequestBuilder) new UrlsRequestBuilder().dateRange(frontEnd.getDateRangeConfig().getZonedDateRange())
                        .botVerificationDisplayType(frontEnd.getBotVerificationDisplayType())
                        .setContentGroup(frontEnd.getUrlsTabConfig().getUrlsFilterType()).userAgent(frontEnd.getUserAgent())
                        .setUserAgents(project.getConfig().getBackEndConfig().getUserAgents())
                        .sortData(frontEnd.getUrlsTabConfig().getSortData()).projection(() -> {})).build());
        // A lambda in the RequestHandler shape, so ReportWriter can request the rows again for the
        // export.
        final uk.co.mivotor.ui.javafx.n.RequestHandler<UrlDataComparisonRequest> requester =
                (policy, query, rows) -> project.getManager().requestUrlRows(policy, query, rows);
        final RowData rows = await((done, failed) -> requester.request(CancelPolicy.PRIORITY_CANCELLABLE, request, done));
        final SortableTableView<TableRow> table = onFx(() -> {
            final SortableTableView<TableRow> view = new SortableTableView<>();
            view.setTabName("UrlsTab");
            final ResponseCodesColumns columns = new ResponseCodesColumns();
            // The first row's column types decide the table's columns, so this needs at least one
            // row from the request.
            columns.build(rows.get(0).stream().map(ColumnData::getColumnType).toList(), new TableViewSelection<>(view),
                    () -> null, () -> frontEnd);
            view.setColumnDefs(columns);
            // Unticked in the column chooser: its column manager takes the column out of the table.
            view.getColumns().removeIf(column -> column.getText().equals("Content type"));
            return view;
        });

        final Path csv = log.resolveSibling("urls.csv");
        // ReportWriter is given only the visible leaf columns, so the column taken out of the
        // table is left out of the CSV as well.
        onFx(() -> new ReportWriter<>(new ExportDialogHandler(owner), project, requester, request, List.of(),
                table.getVisibleLeafColumns())).onExported(SaveLocation.builder(csv.toFile(), SaveLocationType.FILE).build(), false);
        // The summary's blank line, the heading and a line a URL.
        final long end = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1);
        // Waits for the summary line, the heading and one line per row; for example, 2 rows give 4
        // lines.
        while (!(Files.exists(csv) && Files.readAllLines(csv).size() == 2 + rows.size())) {
            assertTrue(System.currentTimeMillis() < end, "the export was not written");
            Thread.sleep(250);
        }
        // skip(1) drops the blank summary line, so lines.get(0) is the heading and the rest are
        // data rows.
        final List<List<String>> lines = new au.com.bytecode.opencsv.CSVReader(Files.newBufferedReader(csv)).readAll().stream()
                .skip(1).map(java.util.Arrays::asList).toList();
        // Each data row is compared by cell count with the heading, giving one boolean per row.
        System.out.println("exported with Content type " + lines.get(0).contains("Content type") + ", Baidu "
                + lines.get(0).contains("Baidu") + ", rows as long as the heading "
                + lines.stream().skip(1).map(line -> line.size() == lines.get(0).size()).toList());
    }

    /** What the tabs' requests return: events per URL, last code per URL, events per agent and per country. */
    private static Map<String, Object> tabCounts(final Project project) throws Exception {
        final ProjectConfig config = project.getConfig();
        final FrontEndConfig frontEnd = config.getFrontEndConfig();
        // Every builder uses the front-end config's date range, bot verification display type and
        // user agent, so the counts follow the project's own filters. The URLs and codes builders
        // differ only in content group versus filter data and in whose sort they take.
        final UrlsRequestBuilder urls = (UrlsRequestBuilder) new UrlsRequestBuilder()
                .dateRange(frontEnd.getDateRangeConfig().getZonedDateRange())
                .botVerificationDisplayType(frontEnd.getBotVerificationDisplayType())
                .setContentGroup(frontEnd.getUrlsTabConfig().getUrlsFilterType())
                .userAgent(frontEnd.getUserAgent()).setUserAgents(config.getBackEndConfig().getUserAgents())
                .sortData(frontEnd.getUrlsTabConfig().getSortData());
        final UrlsRequestBuilder codes = (UrlsRequestBuilder) new UrlsRequestBuilder()
                .dateRange(frontEnd.getDateRangeConfig().getZonedDateRange())
                .botVerificationDisplayType(frontEnd.getBotVerificationDisplayType())
                .setFilterData(frontEnd.getResponseCodesTabConfig().getResponseCodesFilterData())
                .userAgent(frontEnd.getUserAgent()).setUserAgents(config.getBackEndConfig().getUserAgents())
                .sortData(frontEnd.getResponseCodesTabConfig().getSortData());
        final UserAgentsRequestBuilder agents = (UserAgentsRequestBuilder) new UserAgentsRequestBuilder()
                .dateRange(frontEnd.getDateRangeConfig().getZonedDateRange())
                .botVerificationDisplayType(frontEnd.getBotVerificationDisplayType())
                .userAgent(frontEnd.getUserAgent())
                .sortData(frontEnd.getUserAgentsTabConfig().getSortData());
        // Each request is awaited in turn on this thread with the same cancel policy, so the maps
        // are filled one tab at a time.
        final RowData urlRows = await((done, failed) -> project.getManager().requestUrlRows(CancelPolicy.PRIORITY_CANCELLABLE,
                UrlDataRequestFactory.create(frontEnd.getUrlsTabConfig().getUrlDataComparisonType(),
                        ((UrlsRequestBuilder) urls.projection(() -> {})).build()), done));
        final RowData codeRows = await((done, failed) -> project.getManager().requestResponseCodeRows(CancelPolicy.PRIORITY_CANCELLABLE,
                UrlDataRequestFactory.create(frontEnd.getResponseCodesTabConfig().getUrlDataComparisonType(),
                        ((UrlsRequestBuilder) codes.projection(() -> {})).build()), done));
        final RowData agentRows = await((done, failed) -> project.getManager().requestUserAgentRows(CancelPolicy.PRIORITY_CANCELLABLE,
                ((UserAgentsRequestBuilder) agents.projection(() -> {})).build(), done));
        final RowData countryRows = await((done, failed) -> project.getManager().requestCountryRows(CancelPolicy.PRIORITY_CANCELLABLE,
                new CountriesApiRequestBuilder().dateRange(frontEnd.getDateRangeConfig().getZonedDateRange())
                        .botVerificationDisplayType(frontEnd.getBotVerificationDisplayType())
                        .userAgent(frontEnd.getUserAgent()).sortData(frontEnd.getCountriesTabConfig().getSortData())
                        .projection(() -> {}).build(), done));
        // The IPs tab's plain search, on the tab's own sort.
        final RowData ipRows = await((done, failed) -> project.getManager().requestIpRows(CancelPolicy.PRIORITY_CANCELLABLE,
                new PlainRequestBuilder().dateRange(frontEnd.getDateRangeConfig().getZonedDateRange())
                        .botVerificationDisplayType(frontEnd.getBotVerificationDisplayType()).userAgent(frontEnd.getUserAgent())
                        .sortData(frontEnd.getIpsTabConfig().getSortData()).searchText("66.249").projection(() -> {}).build(), done));
        final RowData urlDataRows = await((done, failed) -> project.getManager().requestUrlDataRows(CancelPolicy.PRIORITY_CANCELLABLE,
                new ExtendedRequestBuilder().sortData(frontEnd.getUrlDataTabConfig().getSortData()).projection(() -> {}).build(), done));
        // Each tab's rows are reduced to key-to-value maps by column name. For example, user_agent
        // to num_events gives GOOGLEBOT's agent mapped to 3 and BINGBOT's to 2.
        return new TreeMap<>(Map.of("urls", column(urlRows, "url", "num_events"),
                "codes", column(codeRows, "url", "last_response_code"),
                "agents", column(agentRows, "user_agent", "num_events"),
                "countries", column(countryRows, "iso_3166_2_digit_country_code", "num_events"),
                "ips", column(ipRows, "remote_host", "num_events"),
                "urldata", urlDataRows.stream().map(row -> value(row, "url")).toList(),
                "timeseries", timeSeries(project, "http://www.example.com/shoes")));
    }

    /** The points that the URLs tab's time series of one URL draws, by series, once laid out. */
    private static Map<String, List<String>> timeSeries(final Project project, final String url) throws Exception {
        // The chart is created on the FX thread and placed in a sized Scene so that layout can run
        // on it.
        final UrlsTimeSeriesProvider chart = onFx(() -> new UrlsTimeSeriesProvider("Events"));
        onFx(() -> new Scene(new StackPane(chart.getNode()), 800, 400));
        // chart.load is started on the FX thread through runLater while await blocks this thread
        // for its TimeSeriesData; the type witness tells await what done accepts.
        ProjectImportTest.<TimeSeriesData>await((done, failed) -> Platform.runLater(() -> chart.load(project, List.of(url), done)));
        return onFx(() -> {
            final Parent root = chart.getNode().getParent();
            // CSS and layout are applied to the parent before the chart is looked up and its
            // series are read.
            root.applyCss();
            root.layout();
            final Map<String, List<String>> points = new TreeMap<>();
            ((LineChart<?, ?>) root.lookup(".chart")).getData().forEach(series -> points.put(series.getName(),
                    series.getData().stream().map(point -> point.getXValue() + "=" + point.getYValue()).toList()));
            return points;
        });
    }

    private static Map<Object, Object> column(final RowData rows, final String key, final String value) {
        final Map<Object, Object> values = new TreeMap<>();
        // A TreeMap keyed by the row's key value: a null key throws, so every row needs that
        // column, and a repeated key keeps the last row's value.
        rows.stream().forEach(row -> values.put(value(row, key), value(row, value)));
        return values;
    }

    private static Object value(final TableRow row, final String column) {
        // findColumn may return null; that gives a null value here rather than an exception.
        return Optional.ofNullable(row.findColumn(column)).map(data -> data.getValue()).orElse(null);
    }

    private static String line(final String ip, final String time, final String path, final int code, final String agent) {
        // Builds one combined-format line on a fixed day at offset +0000, with a size of 512 and a
        // "-" referrer. For example, line(ip, "10:00:01", "/", 200, agent) yields a GET of / with
        // status 200 at 10:00:01.
        return ip + " - - [10/Dec/2026:" + time + " +0000] \"GET " + path + " HTTP/1.1\" " + code + " 512 \"-\" \"" + agent + "\"";
    }

    private static void startFx() {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // another test of this run started the toolkit
        }
        // Keeps the toolkit running when the last window closes, since owner stages and dialogs
        // open and close between steps.
        Platform.setImplicitExit(false);
        // As the window's start does, for the dialogs' icons.
        uk.co.mivotor.utils.W.e.Glyphs.registerFonts();
    }

    /** Presses OK on each dialog with an OK button that shows, once, until the import ends. */
    private static void pressOkUntil(final CountDownLatch imported) throws Exception {
        pressOkUntil(imported, () -> { });
    }

    private static void pressOkUntil(final CountDownLatch imported, final Runnable check) throws Exception {
        // pressed remembers each DialogPane already handled, so a dialog still showing on the next
        // 250 ms pass is not pressed again.
        final Set<DialogPane> pressed = new HashSet<>();
        final long end = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(2);
        // Each pass waits up to 250 ms for the latch and fails after two minutes; the check runs
        // on the FX thread before any dialog is confirmed.
        while (!imported.await(250, TimeUnit.MILLISECONDS)) {
            assertTrue(System.currentTimeMillis() < end, "the import did not end");
            onFx(() -> {
                check.run();
                // toList collects the dialogs before any button is fired, since firing can close a
                // window and change the window list while it is being streamed.
                Window.getWindows().stream().filter(Window::isShowing).map(window -> window.getScene().getRoot())
                        .filter(DialogPane.class::isInstance).map(DialogPane.class::cast).filter(pressed::add).toList()
                        .forEach(pane -> pane.getButtonTypes().stream().filter(type -> type.getButtonData() == ButtonData.OK_DONE)
                                .map(type -> (Button) pane.lookupButton(type)).forEach(Button::fire));
                return null;
            });
        }
    }

    private static <T> T await(final BiConsumer<Consumer<T>, Consumer<Exception>> call) throws Exception {
        // The callbacks complete the future. A failure surfaces from get as an ExecutionException,
        // and no callback within two minutes as a TimeoutException.
        final CompletableFuture<T> result = new CompletableFuture<>();
        call.accept(result::complete, result::completeExceptionally);
        return result.get(2, TimeUnit.MINUTES);
    }

    private static <T> T onFx(final java.util.concurrent.Callable<T> call) throws Exception {
        // FutureTask carries the callable's result or exception back to the caller. Calling onFx
        // from the FX thread itself would block that thread until the one-minute timeout.
        final FutureTask<T> task = new FutureTask<>(call);
        Platform.runLater(task);
        return task.get(1, TimeUnit.MINUTES);
    }
}
