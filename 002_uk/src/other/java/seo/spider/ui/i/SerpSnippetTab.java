/*
 * Previews how the selected crawled URL would look as a search result, with a web-rendered snippet
 * and a stats view above an editable form. Each refresh runs checkConfiguration, which either
 * shows a placeholder or lets initStatsView build the views once, after which loadSelectedUrl
 * binds the first selected URL. Setting inputs flow through saveFields into the current device
 * object, while title and description edits are written into the URL itself. updatePreview then
 * writes the results into DOM elements that the engine's load listener caches. Switching device
 * reloads the HTML page, and that listener re-caches the elements and repaints.
 */
package seo.spider.ui.i;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javafx.beans.value.ChangeListener;
import javafx.concurrent.Worker;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLImageElement;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.j.id1491090013;
import seo.spider.results.id1801461608;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1473473914;
import seo.spider.ui.id234677204;
import seo.spider.ui.id414690076;
import seo.spider.ui.id695894389;
import seo.spider.ui.id918812934;

import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.utils.id1042291041;
import uk.co.mivotor.utils.utils.id558649308;
import uk.co.mivotor.utils.utils.id649765253;

/**
 * Details tab showing a SERP snippet preview for the selected URL.
 */
public class SerpSnippetTab extends id234677204 {

    private static final Logger LOG = LogManager.getLogger(SerpSnippetTab.class);

    /**
     * Preferred height of both web views, which sit side by side in one HBox: the desktop preview
     * is 600 wide and the stats view 440 wide.
     */
    private static final int VIEW_HEIGHT = 200;
    private static final int DESKTOP_VIEW_WIDTH = 600;
    private static final int MOBILE_VIEW_WIDTH = 440;
    /**
     * Shared gap used for HBox and VBox spacing, box padding and the form grid's horizontal and
     * vertical gaps.
     */
    private static final double SPACING = 10;

    private static final String DESKTOP_SERP_PATH = "/serp/desktop_serp.html";
    private static final String IPAD_SERP_PATH = "/serp/ipad_serp.html";
    /**
     * Same resource string as IPAD_SERP_PATH, so the mobile and tablet choices load the identical
     * page and differ only in the device object they select.
     */
    private static final String TABLET_SERP_PATH = "/serp/ipad_serp.html";

    /**
     * Resolved once when the class loads and reused by the constructor, the reset override and the
     * final branch of checkConfiguration.
     */
    private static final String NONE_SELECTED_TEXT =
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.placeholder.noneselected");

    /**
     * Runs the favicon fetches queued by updatePreview; events received by the protected
     * id142006137(event) override are forwarded to it.
     */
    private final id1042291041 faviconLoader = new id1042291041("Favicon Load");

    /**
     * Node returned by j_(). Its centre swaps between the placeholder and serpPane, and its top
     * holds the toolbar only while the mode is CRAWL_DIFF.
     */
    private final BorderPane root;
    final id406866189 serpStats;

    /**
     * Built once by initStatsView and stays null until the first refresh that passes
     * checkConfiguration.
     */
    private Pane serpPane;
    /**
     * Engine of the main preview view; every loadHtml call replaces its document, which re-runs
     * the load listener set up in initStatsView.
     */
    private WebEngine engine;
    private WebView statsView;
    private Node placeholder;

    private TextField titleField;
    private TextField siteNameField;
    private TextArea descriptionArea;

    private TextField keywordsField;
    private TextField descriptionPrefixField;
    private TextField richSnippetField;
    private CheckBox starsCheckBox;
    private Button revertButton;

    /**
     * Current device object. saveFields writes string key/value pairs into it, and the preview
     * title, URL, description, tooltips and stats HTML are all derived from it. The device combo
     * replaces it.
     */
    private seo.spider.j.id1986286646 device;

    /**
     * First URL of the current selection; title and description edits are written straight into
     * it.
     */
    private id995128248 selectedUrl;

    /**
     * Created anew for each URL that loadSelectedUrl binds; the revert button calls it to restore
     * the URL before the fields are refilled.
     */
    private id1986286646 editor;
    private id918812934 serpChangeHandler;

    /**
     * Cached from the loaded page by the load listener. After a device switch they still point at
     * the previous document until the new load succeeds. updatePreview treats a null domainElement
     * as "page not yet loaded".
     */
    private HTMLElement domainElement;
    private HTMLElement titleElement;
    private HTMLElement urlElement;
    private HTMLElement starsElement;
    private HTMLElement richSnippetElement;
    private HTMLElement descriptionPrefixElement;
    HTMLImageElement faviconElement;

    /**
     * Kept as fields so loadFields can detach and reattach these same instances around
     * programmatic text changes.
     */
    private final ChangeListener<String> titleListener =
            (observable, oldValue, newValue) -> onTitleChanged();

    private final ChangeListener<String> descriptionListener =
            (observable, oldValue, newValue) -> onDescriptionChanged();

    /**
     * Only the placeholder is built here. The preview and the form are created lazily on the first
     * refresh that passes checkConfiguration, so serpPane, the web views and the form controls
     * stay null until then.
     */
    public SerpSnippetTab(id1801461608 results, id1277451959 host) {
        super("details.tab.serpsnippet", results, host);
        serpStats = new id406866189(results.id406866189());
        serpChangeHandler = new id1473473914();
        device = id1491090013.id1986286646();
        selectedUrl = null;
        editor = null;
        root = new BorderPane();
        // showPlaceholder only builds the node; showContent(false) then puts it into the centre of
        // root.
        showPlaceholder(NONE_SELECTED_TEXT);
        showContent(false);
    }

    @Override
    public final boolean id142006137(final id1338526059 mode) {
        return mode.id124064123();
    }

    @Override
    public final boolean l_() {
        return true;
    }

    @Override
    public final void id1986286646(final id1338526059 mode) {}

    public void id1986286646(final id918812934 pserpChangeHandler) {
        this.serpChangeHandler =
                Objects.requireNonNull(pserpChangeHandler, "serpDataChangeHandler can't be null");
    }

    @Override
    public final Optional<id695894389> k_() {
        return Optional.empty();
    }

    @Override
    protected final void id142006137(final uk.co.mivotor.utils.q.id142006137 event) {
        faviconLoader.id1986286646(event);
    }

    /**
     * Returns to the no-selection placeholder but keeps the built views and the bound URL, so the
     * next refresh reuses them rather than rebuilding.
     */
    @Override
    protected final void id499292051() {
        showPlaceholder(NONE_SELECTED_TEXT);
        showContent(false);
        serpStats.id1986286646();
    }

    @Override
    protected final void id1986286646(final id414690076 event) {
        refreshView();
    }

    @Override
    protected final void id247932021() {
        refreshView();
    }

    /**
     * Returns true when the preview must stay hidden, after building the matching placeholder.
     * Checks run in order: the two config flags (both off, title off, description off), then the
     * count from id1434253325(). More than one selected, or none, blocks. Exactly one blocks only
     * when the list from id762949364() is empty. Example: both flags on, one selected, non-empty
     * list leaves result false, so no placeholder is built and content is shown.
     */
    private boolean checkConfiguration() {
        boolean result = false;

        final SpiderCrawlConfig config = id1702790497().id142006137();
        if (!config.id615660173() && !config.id572319816()) {
            result = true;
            showPlaceholder(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                    "serppanel.placeholder.notconfigured.titledescription"));
        } else if (!config.id615660173()) {
            result = true;
            showPlaceholder(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                    "serppanel.placeholder.notconfigured.title"));
        } else if (!config.id572319816()) {
            result = true;
            showPlaceholder(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                    "serppanel.placeholder.notconfigured.description"));
        } else if (id1434253325() > 1) {
            result = true;
            showPlaceholder(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                    "details.placeholder.multipleselected"));
        } else if (id1434253325() == 1) {
            if (id762949364().isEmpty()) {
                result = true;
                showPlaceholder(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                        "details.placeholder.url_not_in_crawl"));
            }
        } else {
            result = true;
            showPlaceholder(NONE_SELECTED_TEXT);
        }
        // Displays the placeholder just built, or serpPane when no check failed.
        showContent(!result);
        return result;
    }

    /**
     * If the views are created on this call, loading the URL is left to the engine's load
     * listener, because the page's elements don't exist yet. Otherwise the URL is loaded at once.
     */
    private void refreshView() {
        if (!checkConfiguration()) {
            if (!initStatsView()) {
                loadSelectedUrl();
            }
        }
    }

    /**
     * Returns true only on the call that creates the views, which tells refreshView that the page
     * load is still pending.
     */
    private boolean initStatsView() {
        boolean created;
        if (created = (statsView == null)) {
            // Empty stats view; filled in once a URL is shown
            statsView = uk.co.mivotor.utils.z.id142006137.id1986286646(id1986286646_2.id(),
                    "serp-stats");
            final WebView view = createStyledWebView(id1986286646_2.id());
            engine = view.getEngine();
            // Fires on every successful load of the preview engine, including reloads made by
            // device switches, so the cached element references always follow the current
            // document. Every lookup except the favicon throws a NullPointerException at once if
            // the page lacks that id.
            engine.getLoadWorker().stateProperty()
                    .addListener((observable, oldVal, newVal) -> {
                        if (newVal == Worker.State.SUCCEEDED) {
                            final Document document = engine.getDocument();
                            domainElement = Objects
                                    .requireNonNull((HTMLElement) document.getElementById("domain"));
                            titleElement = Objects
                                    .requireNonNull((HTMLElement) document.getElementById("title"));
                            urlElement = Objects
                                    .requireNonNull((HTMLElement) document.getElementById("url"));
                            starsElement = Objects
                                    .requireNonNull((HTMLElement) document.getElementById("stars"));
                            richSnippetElement =
                                    Objects.requireNonNull(
                                            (HTMLElement) document.getElementById("rich_snippet"));
                            descriptionPrefixElement =
                                    Objects.requireNonNull(
                                            (HTMLElement) document.getElementById(
                                                    "description_prefix"));
                            faviconElement =
                                    (HTMLImageElement) document.getElementById("favicon");
                            // Saves the form values and repaints into the fresh document, then
                            // rebinds the selected URL.
                            onFieldChanged();
                            loadSelectedUrl();
                        }
                    });
            // The desktop SERP template is shown by default
            loadHtml(DESKTOP_SERP_PATH);

            // Needs statsView to be assigned already, since buildSerpView lays it out next to the
            // preview.
            serpPane = buildSerpView(view);
        }
        return created;
    }

    /**
     * Binds the first item of the selection list. A new editor is made for it, the form settings
     * are saved to the device, the title and description are copied into the fields, and the
     * preview repaints. An empty list only logs a warning and leaves the previous URL bound.
     */
    private void loadSelectedUrl() {
        final List<id995128248> items = id762949364();
        if (items.isEmpty()) {
            LOG.warn("Failed to retrieve any URLs. Selected: {}", id234677204());
        } else {
            selectedUrl = items.getFirst();

            editor = new id1986286646(selectedUrl);

            // saveFields runs before updatePreview so the device already holds the prefix, keyword
            // and rich-snippet values that the computed preview uses.
            saveFields();
            loadFields();
            updatePreview();

            showContent(true);
            // Nothing has been edited for this URL yet, so revert starts disabled.
            revertButton.setDisable(true);
        }
    }

    private static WebView createStyledWebView(final id649765253 html) {
        final WebView view = uk.co.mivotor.utils.z.id142006137.id1986286646(html, "serp-web-view");
        // Gray font smoothing is applied only on Windows; other platforms keep the default.
        if (SystemUtils.IS_OS_WINDOWS) {
            view.setStyle("-fx-font-smoothing-type: gray");
        }
        return view;
    }

    /**
     * Places the preview and stats views side by side in a white, pannable scroll box above the
     * form, in a vertical split. Both web views are mouse transparent, so they act only as
     * displays. The method is only reached from the creating branch of initStatsView, so the mode
     * listener below is registered once.
     */
    private Pane buildSerpView(final WebView view) {
        HBox.setHgrow(view, Priority.ALWAYS);
        HBox.setHgrow(statsView, Priority.ALWAYS);
        view.setPrefSize(DESKTOP_VIEW_WIDTH, VIEW_HEIGHT);
        view.setMouseTransparent(true);

        statsView.setPrefSize(MOBILE_VIEW_WIDTH, VIEW_HEIGHT);
        statsView.setMouseTransparent(true);

        final HBox hbox = new HBox(SPACING, view, statsView);
        final VBox box = new VBox(SPACING);

        box.setPadding(new Insets(SPACING));
        box.getChildren().add(hbox);
        box.setStyle("-fx-background-color: white");

        final ScrollPane pane = new ScrollPane(box);
        pane.setId("serp-tab-scrollpane");
        pane.setPannable(true);

        final SplitPane splitPane = new SplitPane();
        splitPane.setOrientation(Orientation.VERTICAL);
        splitPane.getItems().addAll(pane, buildFormPane());

        final ToolBar bar = new ToolBar();
        bar.getItems().add(id1491090013().id1986286646());
        // Shows the toolbar only while the mode's value is CRAWL_DIFF and removes it for any other
        // mode.
        id142006137_2.id1434253325()
                .addListener((observable, oldValue, newValue) -> {
                    if (newValue.id1986286646() == SpiderMode.CRAWL_DIFF) {
                        root.setTop(bar);
                    } else {
                        root.setTop(null);
                    }
                });

        return new StackPane(splitPane);
    }

    /**
     * Builds a four-column grid with right-aligned labels in columns 0 and 2 and inputs in columns
     * 1 and 3. Rows: 0 holds title and device. Row 1 holds the site name, and the description area
     * spans rows 1 to 3 in column 1. Row 2 holds keywords, row 3 the prefix, and row 4 revert and
     * rich snippet.
     */
    private Pane buildFormPane() {
        final GridPane pane = new GridPane();

        pane.setPadding(new Insets(SPACING));

        addTitleRow(pane);
        addSiteNameRow(pane);
        addDescriptionRows(pane);
        addPrefixRow(pane);
        addRevertAndRichSnippetRow(pane);

        pane.setHgap(SPACING);
        pane.setVgap(SPACING);

        // i % 2 == 0 selects columns 0 and 2 for right alignment; i == 3 makes the last input
        // column the only one that takes extra width.
        for (int i = 0; i < 4; ++i) {
            final ColumnConstraints constraints = new ColumnConstraints();
            constraints.setFillWidth(true);
            if (i % 2 == 0) {
                constraints.setHalignment(HPos.RIGHT);
            }
            if (i == 3) {
                constraints.setHgrow(Priority.ALWAYS);
            }
            pane.getColumnConstraints().add(constraints);
        }

        pane.setPrefSize(1050, 150);

        return pane;
    }

    private void addTitleRow(final GridPane pane) {
        final String title = uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.title");
        final Label titleLabel = new Label(title);
        titleField = createTextField(title);
        titleField.setId("serp_panel_title_text_box");
        titleField.textProperty().addListener(titleListener);
        titleField.setTooltip(
                id762949364.id1986286646(titleTooltipText(), 400));

        final Label deviceLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.device"));

        final id1575318163<id142006137>
                combo =
                new id1575318163<>(Arrays.asList(id142006137.values()),
                        id558649308::id1986286646);

        combo.id185793919();
        // On device selection, swaps the device object and loads the matching page. The load
        // listener repaints once that page is ready. The title and description tooltips are
        // rebuilt because their pixel cutoffs come from the new device.
        combo.id1986286646(
                device -> {
                    switch (device) {
                        case DESKTOP -> {
                            this.device = id1491090013.id1986286646();
                            loadHtml(DESKTOP_SERP_PATH);
                        }
                        case MOBILE -> {
                            this.device = id1491090013.id185793919();
                            loadHtml(IPAD_SERP_PATH);
                        }
                        case TABLET -> {
                            this.device = id1491090013.id142006137();
                            loadHtml(TABLET_SERP_PATH);
                        }
                    }
                    onFieldChanged();

                    // The font-size text takes three values from the new device and is appended on
                    // a new line below the base combo tooltip.
                    final String pixelTuple = uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                            "serppanel.device.tooltip.fontsizes",
                            this.device.id1986286646().id185793919(),
                            this.device.id142006137().id185793919(),
                            this.device.id185793919().id185793919());

                    combo.id142006137(
                            uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.device.tooltip")
                                    + "\n" + pixelTuple);
                    titleField.setTooltip(
                            id762949364.id1986286646(titleTooltipText(),
                                    400));
                    descriptionArea.setTooltip(
                            id762949364.id1986286646(
                                    descriptionTooltipText(), 400));
                });

        // Title label and field fill columns 0 and 1, and the device label and combo fill columns
        // 2 and 3.
        pane.addRow(0, titleLabel, titleField, deviceLabel, combo.id1986286646());
    }

    /**
     * Site name edits only repaint. They are not saved to the device; resolveSiteName reads the
     * field directly each time.
     */
    private void addSiteNameRow(final GridPane pane) {
        siteNameField = createTextField(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.site_name"));
        siteNameField.textProperty().addListener((observable, oldVal, newVal) -> updatePreview());

        pane.add(new Label(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.site_name")),
                2, 1);
        pane.add(siteNameField, 3, 1);
    }

    private void addDescriptionRows(final GridPane pane) {
        final Label descLabel =
                new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                        "serppanel.description"));
        descriptionArea = new TextArea();
        descriptionArea.setTooltip(
                id762949364.id1986286646(descriptionTooltipText(), 400));
        descriptionArea.setId("serp_panel_description_text_box");
        descriptionArea.textProperty().addListener(descriptionListener);
        descriptionArea.setWrapText(true);

        final String keywords =
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.keywords");
        final Label keywordsLabel = new Label(keywords);
        keywordsField = createTextField(keywords);
        // Keyword edits are stored on the device under title_keywords and the preview repaints.
        keywordsField.textProperty().addListener(observable -> onFieldChanged());
        keywordsField.setTooltip(
                id762949364.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.keywords.tooltip"),
                        400));

        pane.add(descLabel, 0, 1);
        // The description area occupies column 1 across three rows, beside the site name, keywords
        // and prefix rows.
        pane.add(descriptionArea, 1, 1, 1, 3);
        pane.add(keywordsLabel, 2, 2);
        pane.add(keywordsField, 3, 2);
    }

    private void addPrefixRow(final GridPane pane) {
        final String prefix =
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.descriptionprefix");
        final Label prefixLabel = new Label(prefix);
        descriptionPrefixField = createTextField(prefix);
        // Caps the prefix at 80 characters. Truncating calls setText, which fires this listener
        // again; that pass finds 80 characters and only saves and repaints. Example: pasting 100
        // characters keeps the first 80 and runs onFieldChanged twice.
        descriptionPrefixField.textProperty().addListener(observable -> {
            final int maxLength = 80;
            if (maxLength < descriptionPrefixField.getText().length()) {
                descriptionPrefixField.setText(descriptionPrefixField.getText().substring(0, maxLength));
            }
            onFieldChanged();
        });

        descriptionPrefixField.setTooltip(
                id762949364.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.descriptionprefix.tooltip"),
                        400));

        final id1575318163<id185793919>
                preset =
                new id1575318163<>(Arrays.asList(id185793919.values()),
                        id558649308::id1986286646);

        preset.id185793919();
        // The device flag is set before the text, so the save triggered by setText already carries
        // description_prefix_affects_cutoff. Typing in the field by hand never sets this flag.
        preset.id1986286646(val -> {
            device.id1986286646("description_prefix_affects_cutoff", "true");
            descriptionPrefixField.setText(val.id185793919());
        });

        final HBox hbox = new HBox(SPACING, descriptionPrefixField, preset.id1986286646());
        hbox.setAlignment(Pos.CENTER_LEFT);

        pane.add(prefixLabel, 2, 3);
        pane.add(hbox, 3, 3);
    }

    private void addRevertAndRichSnippetRow(final GridPane pane) {
        revertButton =
                new Button(uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.revert"));
        // Restores the URL through the editor, then refills the fields with their listeners
        // detached. onTitleChanged and onDescriptionChanged are then called explicitly so the
        // restored values are written back and the change handler is notified. Both re-enable the
        // button, so disabling it must come last.
        revertButton.setOnAction(event -> {
            editor.id1986286646();
            loadFields();
            updatePreview();
            onTitleChanged();
            onDescriptionChanged();
            revertButton.setDisable(true);
        });
        revertButton.setDisable(true);

        final HBox revert = new HBox(revertButton);
        Tooltip.install(
                revert, id762949364.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.revert.tooltip"),
                        400));

        final String richSnippet =
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.richsnippet");
        final Label richSnippetLabel = new Label(richSnippet);
        richSnippetField = createTextField(richSnippet);
        // Stars require rich snippet text: an empty field disables and unticks the checkbox.
        // setSelected does not fire onAction, so the onFieldChanged call here is what saves the
        // cleared stars flag.
        richSnippetField.textProperty().addListener(observable -> {
            final boolean disableCheckbox = richSnippetField.getText().isEmpty();
            starsCheckBox.setDisable(disableCheckbox);
            if (disableCheckbox) {
                starsCheckBox.setSelected(false);
            }
            onFieldChanged();
        });
        richSnippetField.setTooltip(
                id762949364.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                "serppanel.richsnippet.tooltip"), 400));

        final id1575318163<id>
                richTypePreset =
                new id1575318163<>(Arrays.asList(id.values()),
                        id558649308::id1986286646);

        richTypePreset.id185793919();
        richTypePreset.id1986286646(
                type -> richSnippetField.setText(type.id185793919()));

        starsCheckBox = new CheckBox();
        final String resourceUrl = getClass().getResource("/stars.png").toExternalForm();
        starsCheckBox.setGraphic(new ImageView(resourceUrl));
        // Disabled until the rich snippet field first becomes non-empty.
        starsCheckBox.setDisable(true);
        starsCheckBox.setOnAction(event -> onFieldChanged());

        final HBox hbox =
                new HBox(SPACING, richSnippetField, richTypePreset.id1986286646(), starsCheckBox);
        hbox.setAlignment(Pos.CENTER_LEFT);

        pane.add(revert, 1, 4);
        pane.add(richSnippetLabel, 2, 4);
        pane.add(hbox, 3, 4);
    }

    /**
     * Shared path for the prefix, keyword, rich snippet, stars and device inputs: store the values
     * on the device, then repaint.
     */
    private void onFieldChanged() {
        saveFields();
        updatePreview();
    }

    /**
     * Title edits go into the URL object rather than the device, notify the change handler and
     * enable revert. The debug text is built lazily, only when debug logging is on, and it reads
     * the old title before the setter overwrites it.
     */
    private void onTitleChanged() {
        LOG.debug(() -> String
                .format("Title changed from: %s to: %s for url: %s", selectedUrl.id1828583771(),
                        titleField.getText(), selectedUrl.id1193039905()));
        selectedUrl.id1986286646(titleField.getText());
        updatePreview();
        serpChangeHandler.id1986286646();
        revertButton.setDisable(false);
    }

    /**
     * Mirrors onTitleChanged for the description, using the handler's other callback.
     */
    private void onDescriptionChanged() {
        LOG.debug(() -> String.format("Description changed from: %s to: %s for url: %s",
                selectedUrl.id2025925783(), descriptionArea.getText(),
                selectedUrl.id1193039905()));
        selectedUrl.id142006137(descriptionArea.getText());
        updatePreview();
        serpChangeHandler.id142006137();
        revertButton.setDisable(false);
    }

    /**
     * Prompt text combines a shared prompt with the field's own label, and the field grows
     * horizontally when placed in an HBox.
     */
    private static TextField createTextField(final String promptSuffix) {
        final TextField field = new TextField();
        field.setPromptText(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.prompt", promptSuffix));
        HBox.setHgrow(field, Priority.ALWAYS);
        return field;
    }

    /**
     * Pairs the title tooltip with a pixel cutoff read from the current device, which is why the
     * device combo rebuilds it.
     */
    private String titleTooltipText() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.title.tooltip") + "\n"
                + uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.pixelcutoff",
                device.id1986286646().id1986286646());
    }

    /**
     * Same as titleTooltipText, but the cutoff comes from the device's description-side value.
     */
    private String descriptionTooltipText() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.description.tooltip")
                + "\n" + uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.pixelcutoff",
                device.id185793919().id1986286646());
    }

    /**
     * Writes four settings as strings, with the stars flag as "true" or "false". Does nothing
     * until a URL is bound.
     */
    private void saveFields() {
        if (device != null && selectedUrl != null) {
            device.id1986286646("description_prefix", descriptionPrefixField.getText());
            device.id1986286646("title_keywords", keywordsField.getText());
            device.id1986286646("rich_snippet", richSnippetField.getText());
            device.id1986286646("rich_snippet_stars",
                    starsCheckBox.isSelected() ? "true" : "false");
        }
    }

    /**
     * Listeners are removed while the text is set, so loading a URL is not treated as an edit. An
     * edit would write back into the URL, notify the handler and enable revert.
     */
    private void loadFields() {
        if (device != null && selectedUrl != null) {
            titleField.textProperty().removeListener(titleListener);
            titleField.setText(selectedUrl.id1828583771());
            titleField.textProperty().addListener(titleListener);

            descriptionArea.textProperty().removeListener(descriptionListener);
            descriptionArea.setText(selectedUrl.id2025925783());
            descriptionArea.textProperty().addListener(descriptionListener);
        }
    }

    /**
     * Repaints only when a URL is bound and the page's elements have been cached. The title, URL
     * and description strings come from the device for the selected URL. The stats view is
     * reloaded with HTML from the device on every repaint.
     */
    private void updatePreview() {
        if (device != null && selectedUrl != null && domainElement != null) {
            domainElement.setTextContent(resolveSiteName());

            titleElement.setTextContent(device.id1986286646((id911857524) selectedUrl).id406866189());
            urlElement.setTextContent(device.id142006137(selectedUrl).id406866189());

            // The favicon is hidden first, and the queued load fetches the domain plus
            // "/favicon.ico". When no domain is found, nothing is queued and it stays hidden.
            setVisible(faviconElement, false);
            final Optional<String> faviconUrl = uk.co.mivotor.utils.X.id142006137.id1088717679(selectedUrl.id945878610())
                    .map(domain -> domain + "/favicon.ico");
            faviconUrl.ifPresent(
                    url -> faviconLoader.id1986286646(() -> new id247932021(
                            this, url)));

            final String description =
                    device.id142006137((id911857524) selectedUrl).id406866189();

            // Escaped for use inside the JavaScript string literal below
            final String escapeJSStr = StringEscapeUtils.escapeEcmaScript(description);
            // The description is set through script as innerHTML, unlike the other elements, which
            // receive plain text content.
            engine.executeScript(
                    "var element = document.getElementById('description');element.innerHTML = '"
                            + escapeJSStr + "';");

            setVisible(starsElement, starsCheckBox.isSelected());
            richSnippetElement.setTextContent(richSnippetField.getText());
            descriptionPrefixElement.setTextContent(descriptionPrefixField.getText());

            statsView.getEngine().loadContent(device.id1986286646(selectedUrl));
        }
    }

    /**
     * Uses the site name field unless it is empty or whitespace only. Otherwise it uses the name
     * derived from the URL, lowercased, or an empty string when none is derived.
     */
    private String resolveSiteName() {
        final String name;

        if (!siteNameField.getText().isBlank()) {
            name = siteNameField.getText();
        } else {
            name = uk.co.mivotor.utils.X.id142006137.id762949364(selectedUrl.id1193039905()).orElse("")
                    .toLowerCase();
        }
        return name;
    }

    /**
     * Replaces the element's whole style attribute, so any other inline style that the page gave
     * these elements is lost.
     */
    private static void setVisible(final HTMLElement element, final boolean visible) {
        if (visible) {
            element.setAttribute("style", "display: inline-block;");
        } else {
            element.setAttribute("style", "display: none;");
        }
    }

    /**
     * Reads the page as UTF-8 from the classpath and hands it to the engine. On IOException it
     * logs a warning and leaves the current document in place.
     */
    private void loadHtml(final String pageName) {
        try {
            final String html = IOUtils.toString(
                    this.getClass().getResourceAsStream(pageName),
                    StandardCharsets.UTF_8);
            engine.loadContent(html);
        } catch (final IOException e) {
            LOG.warn(() -> "IO Exception loading html for SERP view: " + e, e);
        }
    }

    private void showContent(final boolean showContent) {
        if (showContent) {
            root.setCenter(serpPane);
        } else {
            root.setCenter(placeholder);
        }
    }

    /**
     * Only builds the node; showContent(false) must follow to display it, which checkConfiguration
     * does at its end.
     */
    private void showPlaceholder(final String text) {
        placeholder = new StackPane(
                uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(text, TextAlignment.CENTER,
                        "placeholder_text"));
    }

    @Override
    public final Node j_() {
        return root;
    }
}
