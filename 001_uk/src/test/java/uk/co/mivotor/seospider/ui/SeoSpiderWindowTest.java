package uk.co.mivotor.seospider.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Labeled;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import seo.spider.config.ConfigStore;
import seo.spider.eula.EulaAcceptance;

import uk.co.mivotor.seospider.SeoSpider;
import uk.co.mivotor.seospider.cli.CliArguments;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.tabs.CustomisableTabPane;
import uk.co.mivotor.utils.ui.AcceleratorKeys;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.GuiTests;

/**
 * The window as a new user meets it (needs a display; CI runs under Xvfb). The window is started once for the
 * class, as JavaFX starts once in a JVM: the licence agreement dialog shows, is accepted with its own button, and
 * the main window opens with its results tabs. Then a crawl started as a user starts it: the site's address typed
 * into the toolbar's URL field and Start pressed; the Internal and Response Codes tabs show the site's pages with
 * their status codes, the Response Codes filter narrows them to the missing page, and that tab's Export button
 * writes the narrowed rows to a file; a second crawl, after Clear and by Start on the finished crawl, shows the
 * site's rows once again. The results tabs' pane (the window's own tab pane class, in a window of its
 * own) tells the tabs detached into windows, which the overview counts with the open ones, from the closed ones.
 * Then a crawl run headless in its own process is, in the Crawls dialog that a Crawl diff picker opens, the one
 * row checked under Headless, the window's crawls not; Crawl diff mode offers its crawl pickers, its comparison
 * waiting for two crawls; SERP mode reads the rows of
 * an uploaded file (the SERP summary report's columns) into its Page titles tab, a second upload in place of the
 * first. Last, list mode: two URLs entered in its upload dialog are listed there and crawled, and no other page of the
 * site.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SeoSpiderWindowTest {

    private static final long TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(3);

    @TempDir
    static Path home;

    private static String userHome;
    private static Thread app;
    private static TabPane tabs;
    /** The paths that the served site was asked for. */
    private static final List<String> requested = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void startWindowAndAcceptTheAgreement() throws Exception {
        userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        app = new Thread(SeoSpiderUi::launchApp, "SEO Spider window");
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
        tabs = await(() -> {
            dialogs().stream().filter(pane -> pane.getButtonTypes().contains(ButtonType.OK))
                    .forEach(pane -> ((Button) pane.lookupButton(ButtonType.OK)).fire());
            return Window.getWindows().stream()
                    .filter(Window::isShowing)
                    .map(window -> window.getScene().lookup("#master_tab_pane"))
                    .filter(TabPane.class::isInstance).map(TabPane.class::cast).findFirst();
        });
    }

    @AfterAll
    static void exit() throws InterruptedException {
        if (app != null && app.isAlive()) {
            Platform.exit();
            app.join(TimeUnit.SECONDS.toMillis(30));
        }
        System.setProperty("user.home", userHome);
    }

    @Test
    void agreementAcceptedInItsDialogOpensTheMainWindowWithItsTabs() throws Exception {
        List<String> names = onFx(() -> tabs.getTabs().stream().map(Tab::getText).toList());
        assertTrue(names.contains("Internal") && names.contains("External"), names.toString());

        // the record that the headless command line's agreement check reads
        assertTrue(new EulaAcceptance(new ConfigStore(AppDirs.getInstance())).isEnabled());
    }

    @Test
    void crawlFromTheWindowFillsTheTabsAndExportsTheFilteredRows() throws Exception {
        HttpServer site = serveSite();
        String root = "http://127.0.0.1:" + site.getAddress().getPort() + "/";
        try {
            // the address typed into the URL field, then Start
            onFx(() -> {
                Node scene = tabs.getScene().getRoot();
                ((TextInputControl) scene.lookup("#url_text_field")).setText(root);
                ((Button) scene.lookup(".spider_control_button")).fire();
                return null;
            });

            Tab internal = tab(tabs, "Internal");
            Map<String, Integer> expected = Map.of(root, 200, root + "about.html", 200, root + "contact.html", 200,
                    root + "missing.html", 404, root + "old.html", 301);
            // the tab's Export button is enabled once the crawl has completed
            assertEquals(expected, await(() -> {
                Map<String, Integer> rows = rows(internal);
                return rows.size() == expected.size() && !exportButton(internal).isDisabled()
                        ? Optional.of(rows) : Optional.empty();
            }));
            // the Issues overview's Export button is enabled once the crawl has found issues
            await(() -> Optional.ofNullable(tabs.getScene().lookup("#issues_export_button"))
                    .filter(button -> !button.isDisabled()));

            Tab responseCodes = tab(tabs, "Response Codes");
            assertEquals(expected, await(() -> {
                Map<String, Integer> rows = rows(responseCodes);
                return rows.size() == expected.size() ? Optional.of(rows) : Optional.empty();
            }));

            // the tab's filter drop-down narrows the rows to the client errors
            onFx(() -> {
                MenuItem clientErrors = content(responseCodes).filter(MenuButton.class::isInstance)
                        .flatMap(button -> ((MenuButton) button).getItems().stream())
                        .filter(item -> "Client Error (4xx)".equals(item.getText())).findFirst().orElseThrow();
                clientErrors.fire();
                return null;
            });
            Map<String, Integer> missing = Map.of(root + "missing.html", 404);
            assertEquals(missing, await(() -> {
                Map<String, Integer> rows = rows(responseCodes);
                return rows.equals(missing) ? Optional.of(rows) : Optional.empty();
            }));

            // Export, and Save in the save location dialog (its directory is the user's home); the dialog waits
            // for its answer on the JavaFX thread, so the press is not waited for
            Platform.runLater(() -> exportButton(responseCodes).fire());
            Button save = await(() -> dialogs().stream().map(pane -> pane.lookup("#dialog_save"))
                    .filter(Button.class::isInstance).map(Button.class::cast).findFirst());
            onFx(() -> {
                save.fire();
                return null;
            });
            Path export = await(() -> {
                try (Stream<Path> files = Files.list(home)) {
                    return files.filter(file -> file.toString().endsWith(".csv")).findFirst()
                            .filter(file -> file.toFile().length() > 0);
                }
            });
            List<String> lines = await(() -> {
                List<String> read = Files.readAllLines(export, StandardCharsets.UTF_8);
                return read.size() == 2 ? Optional.of(read) : Optional.empty();
            });
            assertTrue(lines.get(0).contains("\"Address\"") && lines.get(0).contains("\"Status code\""), lines.get(0));
            assertTrue(lines.get(1).startsWith("\"" + root + "missing.html\"") && lines.get(1).contains("\"404\""),
                    lines.get(1));

            // a second crawl, after Clear and by Start on the finished crawl (which clears it first): the Internal tab
            // lists the site's pages once, Response Codes the row of its filter
            for (boolean clear : new boolean[] {true, false}) {
                if (clear) {
                    onFx(() -> {
                        ((Button) tabs.getScene().getRoot().lookup(".spider_clear_button")).fire();
                        return null;
                    });
                }
                requested.clear();
                // Start, once the clearing's progress dialog has closed: found and pressed in one turn of the FX
                // thread, before a change of state can disable it or turn it into Pause
                await(() -> Optional.of((Button) tabs.getScene().getRoot().lookup(".spider_control_button"))
                        .filter(button -> !button.isDisabled() && "Start".equals(button.getText()) && dialogs().isEmpty()
                                && (!clear || rowCount(internal) == 0))
                        .map(button -> {
                            button.fire();
                            return button;
                        }));
                // each tab is selected, as a user clicks it, once the crawl's start has selected the first one
                for (Map.Entry<Tab, Map<String, Integer>> shown : Map.of(internal, expected, responseCodes, missing).entrySet()) {
                    assertEquals(shown.getValue().size(), (int) await(() -> {
                        tabs.getSelectionModel().select(shown.getKey());
                        return Optional.of(rowCount(shown.getKey())).filter(count -> requested.contains("/old.html")
                                && !exportButton(internal).isDisabled() && rows(shown.getKey()).equals(shown.getValue()));
                    }));
                }
            }
        } finally {
            site.stop(0);
        }
    }

    @Test
    void tabDetachedFromItsMenuIsListedAsDetachedAndAClosedOneIsNot() throws Exception {
        CustomisableTabPane pane = onFx(() -> {
            CustomisableTabPane tabPane = new CustomisableTabPane(Side.TOP, home, stage -> { },
                    () -> true);
            tabPane.setTabs(List.of(new CustomisableTab("Internal", "internal", new StackPane()),
                    new CustomisableTab("Images", "images", new StackPane()),
                    new CustomisableTab("Canonicals", "canonicals", new StackPane())), "Test");
            Stage stage = new Stage();
            stage.setScene(new Scene((StackPane) tabPane.getNode(), 600, 400));
            stage.show();
            return tabPane;
        });
        TabPane fxTabs = onFx(() -> (TabPane) pane.getNode().lookup(".tab-pane"));
        await(() -> Optional.of(pane.getVisibleTabs().size()).filter(size -> size == 3));

        // each tab's context menu, as a user right-clicks it: Close on one, Detach on another
        onFx(() -> {
            menuItem(fxTabs, "Images", "Close").fire();
            menuItem(fxTabs, "Canonicals", "Detach").fire();
            return null;
        });
        List<String> detached = await(() -> Optional.of(pane.getDetachedTabs().stream()
                .map(CustomisableTab::getDevName).toList()).filter(names -> !names.isEmpty()));
        try {
            assertEquals(List.of("canonicals"), detached);
            assertEquals(List.of("internal"),
                    onFx(() -> pane.getVisibleTabs().stream().map(CustomisableTab::getDevName).toList()));
        } finally {
            onFx(() -> {
                Window.getWindows().stream().filter(window -> window.getScene().getRoot() == pane.getNode()
                        || window instanceof Stage stage && "Canonicals".equals(stage.getTitle())).toList()
                        .forEach(Window::hide);
                return null;
            });
        }
    }

    /** After the crawl above (the tests without an order run first): a results cell's double-click. */
    @Test
    @Order(Integer.MAX_VALUE - 4)
    void doubleClickOnAResultsCellShowsItsTextInAPopOver() throws Exception {
        Tab internal = tab(tabs, "Internal");
        // a shown cell is double-clicked again while no pop-over shows: the crawl's end may still renew the table's
        // cells, and a pop-over closes with the cell that it stands on
        AtomicReference<String> clicked = new AtomicReference<>();
        String shown = await(() -> {
            // the pop-over, a window of its own, shows the cell's text
            Optional<String> popOver = Window.getWindows().stream().filter(Window::isShowing)
                    .map(window -> window.getScene().getRoot().lookup(".popover-content"))
                    .filter(TextArea.class::isInstance).map(area -> ((TextArea) area).getText()).findFirst();
            if (popOver.isEmpty()) {
                content(internal).filter(TableCell.class::isInstance).map(TableCell.class::cast)
                        .filter(c -> c.getItem() != null && c.getItem().toString().startsWith("http://127.0.0.1:")
                                && Stream.iterate((Node) c, Objects::nonNull, Node::getParent).allMatch(Node::isVisible))
                        .findFirst().ifPresent(cell -> {
                            clicked.set(cell.getItem().toString());
                            cell.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 5, 5, 0, 0, MouseButton.PRIMARY, 2,
                                    false, false, false, false, false, false, false, false, false, true, null));
                        });
            }
            return popOver;
        });
        assertEquals(clicked.get(), shown);
    }

    /** An item of the named tab's context menu. */
    @Test
    void compareConfigurationsDrawsTheDiffOfTheDefaultAndTheCurrentConfiguration() throws Exception {
        onFx(() -> {
            tabs.getScene().getAccelerators().get(AcceleratorKeys.copyAlternate()).run();
            return null;
        });
        // the diff page calls back once it has drawn the diff, and the dialog then shows it in place of its spinner
        DialogPane compare = await(() -> dialogs().stream().filter(pane -> pane.lookup(".web-view") != null).findFirst());
        assertEquals(1, ((Number) onFx(() -> ((WebView) compare.lookup(".web-view")).getEngine()
                .executeScript("document.querySelectorAll('.d2h-file-wrapper').length"))).intValue());
        onFx(() -> {
            ((Button) compare.lookupButton(ButtonType.OK)).fire();
            return null;
        });
    }

    private static MenuItem menuItem(TabPane tabs, String tab, String text) {
        return tabs.getTabs().stream().filter(t -> tab.equals(t.getText())).findFirst().orElseThrow().getContextMenu()
                .getItems().stream().filter(item -> text.equals(item.getText())).findFirst().orElseThrow();
    }

    @Test
    @Order(Integer.MAX_VALUE - 3)
    void crawlsDialogMarksTheHeadlessRunAsHeadlessAndTheWindowsCrawlsNot() throws Exception {
        // a crawl run headless, as its own process in this home, beside the window's crawls of the test above
        HttpServer site = serveSite();
        String root = "http://127.0.0.1:" + site.getAddress().getPort() + "/";
        try {
            Path out = Files.createDirectories(home.resolve("headless"));
            Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), SeoSpider.class.getName(),
                    "--headless", "--crawl", root, "--output-folder", out.toString(), "--export-tabs", "Internal:All")
                    .redirectErrorStream(true).redirectOutput(out.resolve("run.txt").toFile()).start();
            assertTrue(run.waitFor(5, TimeUnit.MINUTES) && run.exitValue() == 0, "the headless run failed");
        } finally {
            site.stop(0);
        }
        // Mode > Crawl diff, and its Current picker's Open: the Crawls dialog lists the stored crawls
        chooseMode("Crawl diff");
        Button open = await(() -> Optional.ofNullable((Button) tabs.getScene().lookup("#diff_open_curr_button")));
        Platform.runLater(open::fire);
        TreeTableView<?> crawls = await(() -> Window.getWindows().stream().filter(Window::isShowing)
                .map(window -> window.getScene().lookup("#crawl_table_id")).filter(TreeTableView.class::isInstance)
                .map(table -> (TreeTableView<?>) table).filter(table -> table.isVisible() && table.getExpandedItemCount() > 1)
                .findFirst());
        Map<Boolean, Set<Object>> urlsByHeadless = onFx(() -> {
            TreeTableColumn<?, ?> url = column(crawls, "crawl_table_column_url");
            TreeTableColumn<?, ?> headless = column(crawls, "crawl_table_column_headless");
            Map<Boolean, Set<Object>> byHeadless = Stream.iterate(0, i -> i < crawls.getExpandedItemCount(), i -> i + 1)
                    .filter(i -> headless.getCellData(i) != null)
                    .collect(Collectors.groupingBy(i -> (Boolean) headless.getCellData(i),
                            Collectors.mapping(i -> (Object) url.getCellData(i), Collectors.toSet())));
            crawls.getScene().getWindow().hide();
            return byHeadless;
        });
        assertEquals(Set.of(root), urlsByHeadless.get(true), urlsByHeadless.toString());
        assertTrue(urlsByHeadless.containsKey(false) && !urlsByHeadless.get(false).contains(root),
                urlsByHeadless.toString());
    }

    private static TreeTableColumn<?, ?> column(TreeTableView<?> table, String id) {
        return table.getColumns().stream().filter(column -> id.equals(column.getId())).findFirst().orElseThrow();
    }

    @Test
    @Order(Integer.MAX_VALUE - 2)
    void crawlDiffModeOffersItsCrawlPickersAndNoComparisonBeforeTwoCrawlsAreChosen() throws Exception {
        chooseMode("Crawl diff");
        // the pickers open the crawls to compare; Crawl diff waits for both, and Start does not start a comparison
        Map<String, Boolean> disabled = await(() -> Optional.ofNullable(tabs.getScene().lookup("#diff_compare_button"))
                .map(compare -> Stream.of("#diff_open_curr_button", "#diff_open_prev_button", "#diff_compare_button",
                        ".spider_control_button").collect(Collectors.toMap(id -> id,
                                id -> tabs.getScene().lookup(id).isDisabled()))));
        assertEquals(Map.of("#diff_open_curr_button", false, "#diff_open_prev_button", false, "#diff_compare_button",
                true, ".spider_control_button", true), disabled);
    }

    @Test
    @Order(Integer.MAX_VALUE - 1)
    void serpModeShowsTheTitlesAndDescriptionsOfItsUploadedFile() throws Exception {
        // the columns that Reports > SERP summary writes; a second upload replaces the first one's rows
        String heading = "URL,Title,Character length,Pixel length,Description,Character length,Pixel length\n";
        Path first = Files.writeString(home.resolve("serp.csv"), heading
                + "https://www.example.com/,Example Domain,14,150,An example page.,16,110\n"
                + "https://www.example.com/about,,0,0,About us.,9,60\n");
        Path second = Files.writeString(home.resolve("serp_summary.csv"), heading
                + "https://www.example.com/,Home,4,45,,0,0\n"
                + "https://www.example.com/contact,Contact,7,75,Write to us.,12,80\n");
        // the upload asks for the file's path in the program's own text field dialog, not the system's chooser
        GuiTests.setAsRunning();
        chooseMode("Serp");
        for (Map.Entry<Path, Map<String, String>> upload : List.of(
                Map.entry(first, Map.of("https://www.example.com/", "Example Domain | An example page.",
                        "https://www.example.com/about", " | About us.")),
                Map.entry(second, Map.of("https://www.example.com/", "Home | ",
                        "https://www.example.com/contact", "Contact | Write to us.")))) {
            Button button = await(() -> Optional.ofNullable((Button) tabs.getScene().lookup("#serp_upload_button"))
                    .filter(b -> !b.isDisabled()));
            Platform.runLater(button::fire);
            DialogPane path = await(() -> dialogs().stream().filter(pane -> pane.lookup("#file_dialog") != null).findFirst());
            Platform.runLater(() -> {
                ((TextInputControl) path.lookup("#file_dialog")).setText(upload.getKey().toString());
                ((Button) path.lookupButton(ButtonType.OK)).fire();
            });
            // the upload dialog reports the file's rows read, and its OK loads them
            DialogPane progress = await(() -> dialogs().stream().filter(pane -> pane.lookup("#log-table") != null).findFirst());
            Button ok = await(() -> Optional.of((Button) progress.lookupButton(ButtonType.OK)).filter(b -> !b.isDisabled()));
            Platform.runLater(ok::fire);

            Tab titles = await(() -> tabs.getTabs().stream().filter(tab -> "Page titles".equalsIgnoreCase(tab.getText()))
                    .findFirst());
            Labeled status = (Labeled) tabs.getScene().lookup("#status_bar_status_label");
            Set<String> urls = upload.getValue().keySet();
            assertEquals(upload.getValue(), await(() -> {
                Map<String, String> rows = content(titles).filter(TableView.class::isInstance)
                        .flatMap(table -> ((TableView<?>) table).getItems().stream())
                        .filter(AbstractLink.class::isInstance).map(AbstractLink.class::cast)
                        .collect(Collectors.toMap(AbstractLink::getUrl,
                                link -> link.getTitle() + " | " + link.getMetaDescription(), (a, b) -> a));
                return rows.keySet().containsAll(urls) && status.getText().endsWith("Idle")
                        ? Optional.of(rows) : Optional.empty();
            }));
        }
    }

    /** Mode > the named mode, as a user chooses it. */
    private static void chooseMode(String name) throws Exception {
        onFx(() -> {
            ((MenuBar) tabs.getScene().lookup(".menu-bar")).getMenus().stream()
                    .filter(menu -> "Mode".equals(menu.getText())).flatMap(menu -> menu.getItems().stream())
                    .filter(item -> name.equalsIgnoreCase(item.getText())).findFirst().orElseThrow().fire();
            return null;
        });
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void listModeCrawlsTheUrlsEnteredInItsUploadDialog() throws Exception {
        HttpServer site = serveSite();
        String root = "http://127.0.0.1:" + site.getAddress().getPort() + "/";
        requested.clear();
        try {
            // Mode > List, then the toolbar's Upload > Manual; the dialogs wait for their answers on the JavaFX
            // thread, so their presses are not waited for
            onFx(() -> {
                ((MenuBar) tabs.getScene().lookup(".menu-bar")).getMenus().stream()
                        .filter(menu -> "Mode".equals(menu.getText())).flatMap(menu -> menu.getItems().stream())
                        .filter(item -> "List".equals(item.getText())).findFirst().orElseThrow().fire();
                return null;
            });
            MenuButton upload = await(() -> Optional.ofNullable((MenuButton) tabs.getScene().lookup("#list_upload_button")));
            Platform.runLater(() -> upload.getItems().get(1).fire());
            DialogPane manual = await(() -> dialogs().stream().filter(pane -> pane.lookup(".text-area") != null).findFirst());
            Platform.runLater(() -> {
                ((TextInputControl) manual.lookup(".text-area")).setText(root + "about.html\n" + root + "contact.html");
                ((Button) manual.lookupButton(ButtonType.NEXT)).fire();
            });

            // the upload dialog lists the URLs read, and its OK starts the crawl
            DialogPane progress = await(() -> dialogs().stream().filter(pane -> pane.lookup("#log-table") != null).findFirst());
            Button ok = await(() -> {
                List<String> listed = progress.lookup("#log-table").lookupAll(".list-cell").stream()
                        .map(cell -> ((Labeled) cell).getText()).toList();
                Button button = (Button) progress.lookupButton(ButtonType.OK);
                return listed.containsAll(List.of(root + "about.html", root + "contact.html")) && !button.isDisabled()
                        ? Optional.of(button) : Optional.empty();
            });
            Platform.runLater(ok::fire);

            // both pages are crawled; list mode follows none of their links
            Node status = tabs.getScene().lookup("#status_bar_status_label");
            assertEquals(Set.of("/about.html", "/contact.html"), await(() -> {
                Set<String> pages = Set.copyOf(requested.stream().filter(path -> !path.equals("/robots.txt")).toList());
                return pages.size() >= 2 && ((Labeled) status).getText().endsWith("Idle")
                        ? Optional.of(pages) : Optional.empty();
            }));
        } finally {
            site.stop(0);
        }
    }

    /** Three linked pages, a missing page and a permanent redirect, on 127.0.0.1. */
    private static HttpServer serveSite() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            switch (exchange.getRequestURI().getPath()) {
                case "/" -> send(exchange, 200, "<html><head><title>Home</title></head><body>"
                        + "<a href=\"/about.html\">About</a> <a href=\"/contact.html\">Contact</a> "
                        + "<a href=\"/missing.html\">Missing</a> <a href=\"/old.html\">Old</a></body></html>");
                case "/about.html" -> send(exchange, 200,
                        "<html><head><title>About</title></head><body><a href=\"/\">Home</a></body></html>");
                case "/contact.html" -> send(exchange, 200,
                        "<html><head><title>Contact</title></head><body><a href=\"/\">Home</a></body></html>");
                case "/old.html" -> {
                    exchange.getResponseHeaders().set("Location", "/about.html");
                    exchange.sendResponseHeaders(301, -1);
                    exchange.close();
                }
                default -> send(exchange, 404, "<html><head><title>Not found</title></head><body></body></html>");
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, String html) throws IOException {
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Tab tab(TabPane tabs, String name) throws Exception {
        return onFx(() -> {
            Tab tab = tabs.getTabs().stream().filter(t -> name.equals(t.getText())).findFirst().orElseThrow();
            tabs.getSelectionModel().select(tab);
            return tab;
        });
    }

    private static Stream<Node> content(Tab tab) {
        return tab.getContent().lookupAll("*").stream();
    }

    /** The rows of the tab's results table: address and status code. */
    private static Map<String, Integer> rows(Tab tab) {
        return content(tab).filter(TableView.class::isInstance)
                .flatMap(table -> ((TableView<?>) table).getItems().stream())
                .filter(AbstractLink.class::isInstance).map(AbstractLink.class::cast)
                .collect(Collectors.toMap(AbstractLink::getUrl, AbstractLink::getStatusCode, (a, b) -> a,
                        TreeMap::new));
    }

    /** The number of rows of the tab's results table. */
    private static int rowCount(Tab tab) {
        return (int) content(tab).filter(node -> node.getId() != null && node.getId().endsWith("master_list_table_view"))
                .flatMap(table -> ((TableView<?>) table).getItems().stream()).count();
    }

    private static Button exportButton(Tab tab) {
        return content(tab).filter(Button.class::isInstance).map(Button.class::cast)
                .filter(button -> button.getId() != null && button.getId().endsWith("_detail_table_export_button"))
                .findFirst().orElseThrow();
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
