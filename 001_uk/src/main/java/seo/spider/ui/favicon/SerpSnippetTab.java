package seo.spider.ui.favicon;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import javafx.beans.InvalidationListener;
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

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.serp.AbstractSerpPanel;
import seo.spider.serp.SerpLayouts;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.DiffSide;
import seo.spider.ui.DiffTabPane;
import seo.spider.ui.NoOpListener;
import seo.spider.ui.Refreshable;
import seo.spider.ui.ResultsState;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.TabSpec;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.browser.HtmlView;
import uk.co.mivotor.utils.browser.HtmlViewFactory;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.SizeUnit;
import uk.co.mivotor.utils.utils.CancellableExecutor;

public class SerpSnippetTab extends DiffTabPane {

    private static final Logger logger = LogManager.getLogger(SerpSnippetTab.class);

    private static final int MIN_FIELD_WIDTH = 200;
    private static final int MAX_FIELD_WIDTH = 600;
    private static final int SNIPPET_FIELD_WIDTH = 440;
    private static final double SPACING = 10;
    private static final int MAX_DESCRIPTION_PREFIX_LENGTH = 80;
    private static final String DESKTOP_SERP_PATH = "/serp/desktop_serp.html";
    private static final String IPAD_SERP_PATH = "/serp/ipad_serp.html";
    /**
     * Mobile uses the tablet HTML. Only the layout chosen in the device selector differs between
     * the two.
     */
    private static final String MOBILE_SERP_PATH = IPAD_SERP_PATH;
    final FaviconCache stateHelper;
    private static final String noneSelectedText = Messages.translate("details.placeholder.noneselected");
    /**
     * These are kept as fields so the same instances can be removed and re-added when the fields
     * are filled programmatically.
     */
    private final ChangeListener<String> titleListener = (obs, prev, curr) -> applyTitleChange();
    private final ChangeListener<String> descriptionListener = (obs, prev, curr) -> applyDescriptionChange();
    private final CancellableExecutor faviconLoader = new CancellableExecutor("Favicon Load");
    private final BorderPane root;
    // Main SERP view.
    private Pane serpView;
    private HtmlView serpWebView;
    private HtmlView statsView;
    private Node placeholderView;
    private TextField siteNameField;
    private TextField titleField;
    private TextArea descriptionArea;
    private TextField keywordsField;
    private TextField descriptionPrefixField;
    private TextField richSnippetField;
    private CheckBox starsCheckBox;
    private Button revertButton;
    private AbstractSerpPanel crawlSettings;
    private AbstractLink currentUrl;
    private ElementSnapshot reverter;
    /**
     * Notified whenever the title or description is edited in this panel.
     */
    private Refreshable changeHandler;
    /**
     * SERP HTML DOM references for repeated use.
     */
    private Element domainElement;
    private Element titleElement;
    private Element urlElement;
    private Element starsElement;
    private Element richSnippetElement;
    private Element descriptionPrefixElement;
    Element faviconElement;

    /**
     * Constructs a new empty serp panel instance.
     */
    public SerpSnippetTab(CrawlSessionResults results, ResultsState context) {
        super("details.tab.serpsnippet", results, context);
        this.stateHelper = new FaviconCache(results.getSpiderConfig());
        this.changeHandler = new NoOpListener();
        this.crawlSettings = SerpLayouts.createDefaultLayout();
        this.currentUrl = null;
        this.reverter = null;
        this.root = new BorderPane();
        // The placeholder node must exist before setSerpVisible(false) places it in the centre.
        showPlaceholderText(noneSelectedText);
        setSerpVisible(false);
    }

    @Override
    public final boolean isVisibleFor(CrawlEvent event) {
        return event.isShowSerpDetailsTab();
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final void applyConfig(CrawlEvent event) {
        // Do nothing.
    }

    /**
     * Sets a reference to a component that shall be notified whenever the data shown by this panel changes as a result
     * of a change within this panel. If the title is changed then {@link Refreshable#refresh()} is called on this
     * event receiver; if the description is changed, then {@link Refreshable#reset()} is called.
     *
     * @param changeHandler The change handler for this detail.
     */
    public void setChangeHandler(Refreshable changeHandler) {
        this.changeHandler = Objects.requireNonNull(changeHandler, "serpDataChangeHandler can't be null");
    }

    @Override
    public final Optional<TabSpec> getSelectedTab() {
        return Optional.empty();
    }

    @Override
    protected final void applyFilter(Action callback) {
        faviconLoader.flush(callback::call);
    }

    @Override
    protected final void clearView() {
        showPlaceholderText(noneSelectedText);
        setSerpVisible(false);
        // The favicon cache is emptied along with the view whenever the tab is cleared.
        stateHelper.clear();
    }

    @Override
    protected final void applyDiffMode(DiffSide side) {
        refreshContent();
    }

    @Override
    protected final void updateView() {
        refreshContent();
    }

    /**
     * This returns true when a placeholder is shown instead of the SERP view. The configuration is
     * checked before the selection, so a missing extraction setting takes precedence. A single
     * selection still falls back to a placeholder when it has no data items.
     */
    private boolean checkPreconditions() {
        boolean placeholderShown;
        SpiderCrawlConfig config = getConfigState().getCrawlConfig();
        // Check that both title and description extraction are enabled in the current configuration.
        if (!config.getExtractPageTitles() && !config.getExtractMetaDescription()) {
            placeholderShown = true;
            showPlaceholderText(Messages.translate("serppanel.placeholder.notconfigured.titledescription"));
        } else if (!config.getExtractPageTitles()) {
            placeholderShown = true;
            showPlaceholderText(Messages.translate("serppanel.placeholder.notconfigured.title"));
        } else if (!config.getExtractMetaDescription()) {
            placeholderShown = true;
            showPlaceholderText(Messages.translate("serppanel.placeholder.notconfigured.description"));
        } else if (getSelectedCount() > 1) {
            placeholderShown = true;
            showPlaceholderText(Messages.translate("details.placeholder.multipleselected"));
        } else if (getSelectedCount() == 1) {
            // Check that the selected URL is present in the list of found URLs.
            if (getDataItems().isEmpty()) {
                placeholderShown = true;
                showPlaceholderText(Messages.translate("details.placeholder.url_not_in_crawl"));
            } else {
                placeholderShown = false;
            }
        } else {
            placeholderShown = true;
            showPlaceholderText(noneSelectedText);
        }
        setSerpVisible(!placeholderShown);
        return placeholderShown;
    }

    private void refreshContent() {
        if (!checkPreconditions()) {
            // On the first pass the page has only just started loading, so the selected URL is
            // loaded by the load-state listener once the document is ready. It is loaded directly
            // only on later passes.
            if (!initializeWebView()) {
                loadSelectedUrl();
            }
        }
    }

    private boolean initializeWebView() {
        // A null stats view marks that the web views and layout have not been built yet. It makes
        // this body run only once per tab.
        boolean reset = statsView == null;
        if (reset) {
            statsView = HtmlViewFactory.create(results.getSettings(), "serp-stats");

            serpWebView = createWebView(results.getSettings());
            // This fires on every successful load, including the reloads triggered by switching
            // device. The element references are fetched again each time because the previous
            // document's elements no longer belong to the page shown. The HTML resources must
            // contain all of these ids. The favicon element alone is not checked for null.
            serpWebView.addLoadStateListener((obs, oldState, newState) -> {
                if (newState == Worker.State.SUCCEEDED) {
                    Document document = serpWebView.getDocument2();
                    this.domainElement = Objects.requireNonNull(document.getElementById("domain"));
                    this.titleElement = Objects.requireNonNull(document.getElementById("title"));
                    this.urlElement = Objects.requireNonNull(document.getElementById("url"));
                    this.starsElement = Objects.requireNonNull(document.getElementById("stars"));
                    this.richSnippetElement = Objects.requireNonNull(document.getElementById("rich_snippet"));
                    this.descriptionPrefixElement = Objects.requireNonNull(document.getElementById("description_prefix"));
                    this.faviconElement = document.getElementById("favicon");

                    refreshPanel();
                    loadSelectedUrl();
                }
            });
            loadHtmlResource(DESKTOP_SERP_PATH);
            serpView = createLayout(serpWebView);
        }
        return reset;
    }

    /**
     * Loads the first data item of the current selection into the panel.
     * If none is found, nothing is shown (and a warning is logged).
     */
    private void loadSelectedUrl() {
        // Only the first data item is shown. The snapshot is taken before the fields are loaded,
        // so revert returns to the values the URL had when it was selected.
        List<AbstractLink> foundUrls = getDataItems();
        if(!foundUrls.isEmpty()){
            currentUrl = foundUrls.getFirst();
            reverter = new ElementSnapshot(currentUrl);
            saveSnippetSettings();
            loadFieldsFromUrl();
            updatePreview();
            setSerpVisible(true);
            // Nothing has been edited for the newly loaded URL yet, so there is nothing to revert.
            revertButton.setDisable(true);
        } else {
            logger.warn("Failed to retrieve any URLs. Selected: {}", getSelected());
        }
    }

    private static HtmlView createWebView(AppDirs dirs) {
        HtmlView webView = HtmlViewFactory.create(dirs, "serp-web-view");
        if(SystemUtils.IS_OS_WINDOWS){
            // Use gray anti-aliasing for the SERP view text on Windows
            webView.setStyle2("-fx-font-smoothing-type: gray");
        }
        return webView;
    }

    /**
     * Creates the panel GUI, consisting of the SERP web view, and the associated controls below it.
     *
     * @return The panel GUI.
     */
    private Pane createLayout(HtmlView webView) {
        final Node serpWebCtrl = webView.getNode();
        HBox.setHgrow(serpWebCtrl, Priority.ALWAYS);
        HBox.setHgrow(statsView.getNode(), Priority.ALWAYS);
        // The previews ignore the mouse, so they act as static renderings rather than interactive
        // pages.
        webView.setPrefSize(MAX_FIELD_WIDTH, 200);
        webView.setMouseTransparent(true);
        statsView.setPrefSize(SNIPPET_FIELD_WIDTH, 200);
        statsView.setMouseTransparent(true);
        HBox serps = new HBox(SPACING, serpWebCtrl, statsView.getNode());

        VBox serpContainer = new VBox(SPACING);
        serpContainer.setPadding(new Insets(SPACING));
        serpContainer.getChildren().add(serps);
        serpContainer.setStyle("-fx-background-color: white");
        ScrollPane scrollPane = new ScrollPane(serpContainer);
        scrollPane.setId("serp-tab-scrollpane");
        scrollPane.setPannable(true);
        SplitPane content = new SplitPane();
        content.setOrientation(Orientation.VERTICAL);
        content.getItems().addAll(scrollPane, createFormPane());

        ToolBar toolBar = new ToolBar();
        toolBar.getItems().add(createCompareSelector().getNode());
        // The comparison toolbar is shown only in crawl diff mode. This listener is registered
        // once because createLayout runs only on first initialisation.
        context.eventProperty().addListener((obs, prev, curr) -> {
            if (curr.getMode() == SpiderMode.CRAWL_DIFF) {
                this.root.setTop(toolBar);
            } else {
                this.root.setTop(null);
            }
        });
        // The returned pane becomes the centre of the root pane. The root's top slot is reserved
        // for the diff toolbar.
        return new StackPane(content);
    }

    /**
     * Creates the GUI for the controls underneath the SERP web view.
     *
     * @return The form GUI.
     */
    private Pane createFormPane() {
        final GridPane root = new GridPane();
        root.setPadding(new Insets(SPACING));

        addTitleRow(root);
        addSiteNameRow(root);
        addDescriptionRow(root);
        addDescriptionPrefixRow(root);
        addRevertRow(root);

        root.setHgap(SPACING);
        root.setVgap(SPACING);
        // There are four columns. The even ones hold labels and are right-aligned, and only the
        // last one takes extra width. The description area spans rows 1 to 3 in column 1, beside
        // the site name, keywords and prefix rows.
        for (int i = 0; i < 4; i++) {
            ColumnConstraints cc = new ColumnConstraints();
            cc.setFillWidth(true);
            if (i % 2 == 0) {
                cc.setHalignment(HPos.RIGHT);
            }
            if (i == 3) {
                cc.setHgrow(Priority.ALWAYS);
            }
            root.getColumnConstraints().add(cc);
        }
        root.setPrefSize(1050, 150);
        return root;
    }

    /**
     * Adds the elements of the first row of the controls pane: the page title and the device selector.
     *
     * @param root The {@link GridPane} to add elements to.
     */
    private void addTitleRow(GridPane root) {
        // Setup field for writing custom title.
        final String txtTitle = Messages.translate("serppanel.title");
        final Label lblTitle = new Label(txtTitle);

        titleField = createTextField(txtTitle);
        titleField.setId("serp_panel_title_text_box");
        titleField.textProperty().addListener(titleListener);

        titleField.setTooltip(ControlFactory.tooltip(buildTitleTooltip()));

        // Setup device selector.
        final Label lblDevice = new Label(Messages.translate("serppanel.device"));
        DropDown<DeviceCategory> device = new DropDown<>(Arrays.asList(DeviceCategory.values()), SizeUnit::getLocalizedName);
        device.selectFirst();
        // The layout is swapped first because the tooltips below read their font sizes and pixel
        // limits from it. The page reload is asynchronous, and its load listener renders the
        // preview again once the new document is ready.
        device.setOnAction(selected -> {
            switch (selected) {
                case DESKTOP -> {
                    crawlSettings = SerpLayouts.createDefaultLayout();
                    loadHtmlResource(DESKTOP_SERP_PATH);
                }
                case MOBILE -> {
                    crawlSettings = SerpLayouts.createCompactLayout();
                    loadHtmlResource(MOBILE_SERP_PATH);
                }
                case TABLET -> {
                    crawlSettings = SerpLayouts.createAlternateLayout();
                    loadHtmlResource(IPAD_SERP_PATH);
                }
            }
            refreshPanel();
            String font = Messages.translate("serppanel.device.tooltip.fontsizes",
                    crawlSettings.getTitleField().getFontSize(),
                    crawlSettings.getUrlField().getFontSize(),
                    crawlSettings.getDescriptionField().getFontSize());
            device.setTooltip(Messages.translate("serppanel.device.tooltip") + "\n" + font);
            titleField.setTooltip(ControlFactory.tooltip(buildTitleTooltip()));
            descriptionArea.setTooltip(ControlFactory.tooltip(buildDescriptionTooltip()));
        });

        root.addRow(0, lblTitle, titleField, lblDevice, device.getNode());
    }

    /**
     * Adds the site name elements to the form of the panel.
     *
     * @param root The {@link GridPane} to add elements to.
     */
    private void addSiteNameRow(GridPane root) {
        siteNameField = createTextField(Messages.translate("serppanel.site_name"));
        // The site name is not saved to the layout settings. It only affects the rendered domain,
        // so a re-render is enough.
        siteNameField.textProperty().addListener((obs, old, curr) -> updatePreview());

        final Label lblSiteName = new Label(Messages.translate("serppanel.site_name"));
        root.add(lblSiteName, 2, 1);
        root.add(siteNameField, 3, 1);
    }

    /**
     * Adds elements to the description row.
     *
     * @param root The {@link GridPane} to add elements to.
     */
    private void addDescriptionRow(GridPane root) {
        final Label lblDescription = new Label(Messages.translate("serppanel.description"));
        descriptionArea = new TextArea();
        descriptionArea.setTooltip(ControlFactory.tooltip(buildDescriptionTooltip()));
        descriptionArea.setId("serp_panel_description_text_box");
        descriptionArea.textProperty().addListener(descriptionListener);
        descriptionArea.setWrapText(true);

        final String txtKeywords = Messages.translate("serppanel.keywords");
        final Label lblKeywords = new Label(txtKeywords);

        keywordsField = createTextField(txtKeywords);
        // The cast selects the invalidation overload, so every change triggers saving the settings
        // and re-rendering.
        keywordsField.textProperty().addListener((InvalidationListener) event -> refreshPanel());
        keywordsField.setTooltip(ControlFactory.tooltip(Messages.translate("serppanel.keywords.tooltip")));

        root.add(lblDescription, 0, 1);
        root.add(descriptionArea, 1, 1, 1, 3);
        root.add(lblKeywords, 2, 2);
        root.add(keywordsField, 3, 2);
    }

    /**
     * Adds elements to the description prefix row.
     *
     * @param root The {@link GridPane} to add elements to.
     */
    private void addDescriptionPrefixRow(GridPane root) {
        String prefixName = Messages.translate("serppanel.descriptionprefix");
        Label lblDescriptionPrefix = new Label(prefixName);

        descriptionPrefixField = createTextField(prefixName);
        descriptionPrefixField.textProperty().addListener((InvalidationListener) event -> {
            // Input is cut to the first 80 characters, so pasting 100 characters keeps the first
            // 80. Calling setText here fires this listener again. On that second pass the length
            // is at most 80, so it only refreshes.
            if (MAX_DESCRIPTION_PREFIX_LENGTH < descriptionPrefixField.getText().length()) {
                descriptionPrefixField.setText(descriptionPrefixField.getText().substring(0, MAX_DESCRIPTION_PREFIX_LENGTH));
            }
            refreshPanel();
        });
        descriptionPrefixField.setTooltip(ControlFactory.tooltip(Messages.translate("serppanel.descriptionprefix.tooltip")));

        final DropDown<DescriptionPrefix> descriptionPresets = new DropDown<>(Arrays.asList(DescriptionPrefix.values()), SizeUnit::getLocalizedName);
        descriptionPresets.selectFirst();
        descriptionPresets.setOnAction(selected -> {
            // Only picking a preset sets this flag. Typing in the field does not, and nothing in
            // this class sets it back to false.
            crawlSettings.putSetting("description_prefix_affects_cutoff", "true");
            descriptionPrefixField.setText(selected.getValue());
        });

        final HBox controls = new HBox(SPACING, descriptionPrefixField, descriptionPresets.getNode());
        controls.setAlignment(Pos.CENTER_LEFT);
        root.add(lblDescriptionPrefix, 2, 3);
        root.add(controls, 3, 3);
    }

    /**
     * Adds row items for the Revert and Rich Snippet controls.
     *
     * @param root The {@link GridPane} to add elements to.
     */
    private void addRevertRow(GridPane root) {
        // Button to restore the snippet's original title and description.
        revertButton = new Button(Messages.translate("serppanel.revert"));
        revertButton.setOnAction(event -> {
            // The order matters. The snapshot restores the URL, then the fields are reloaded with
            // their listeners detached. The two apply calls then push the restored values and
            // notify the change handler. Those calls enable the revert button again, so disabling
            // it has to come last.
            reverter.restore();
            loadFieldsFromUrl();
            updatePreview();
            applyTitleChange();
            applyDescriptionChange();
            revertButton.setDisable(true);
        });
        revertButton.setDisable(true);

        HBox revertBox = new HBox(revertButton);
        Tooltip.install(revertBox, ControlFactory.tooltip(Messages.translate("serppanel.revert.tooltip")));

        // Setup field for writing custom rich snippet text.
        final String txtRichSnippet = Messages.translate("serppanel.richsnippet");
        final Label lblRichSnippet = new Label(txtRichSnippet);
        richSnippetField = createTextField(txtRichSnippet);
        richSnippetField.textProperty().addListener((InvalidationListener) event -> {
            // Stars are only offered alongside rich snippet text. Clearing the text also unticks
            // the box, so hidden stars are not saved as selected.
            boolean snippetEmpty = richSnippetField.getText().isEmpty();
            starsCheckBox.setDisable(snippetEmpty);
            if (snippetEmpty) {
                starsCheckBox.setSelected(false);
            }
            refreshPanel();
        });
        richSnippetField.setTooltip(ControlFactory.tooltip(Messages.translate("serppanel.richsnippet.tooltip")));

        final DropDown<RichSnippetType> richSnippetPresets = new DropDown<>(Arrays.asList(RichSnippetType.values()), SizeUnit::getLocalizedName);
        richSnippetPresets.selectFirst();
        richSnippetPresets.setOnAction(selected -> richSnippetField.setText(selected.getText()));

        // Setup checkbox for displaying stars as rich snippet.
        starsCheckBox = new CheckBox();
        // The stars image must be on the classpath, because getResource returns null when it is
        // not.
        String src = getClass().getResource("/stars.png").toExternalForm();
        starsCheckBox.setGraphic(new ImageView(src));
        starsCheckBox.setDisable(true);
        starsCheckBox.setOnAction(event -> refreshPanel());

        final HBox richSnippet = new HBox(SPACING, richSnippetField, richSnippetPresets.getNode(), starsCheckBox);
        richSnippet.setAlignment(Pos.CENTER_LEFT);

        root.add(revertBox, 1, 4);
        root.add(lblRichSnippet, 2, 4);
        root.add(richSnippet, 3, 4);
    }

    /**
     * Saves all current control values then refreshes the SERP snippet panel.
     */
    private void refreshPanel() {
        saveSnippetSettings();
        updatePreview();
    }

    /**
     * Applies the edited title and notifies the change handler of the title change event.
     */
    private void applyTitleChange() {
        // A title edit notifies through refresh(), while a description edit below uses reset().
        logger.debug(() -> String.format("Title changed from: %s to: %s for url: %s", currentUrl.getTitle(), titleField.getText(), currentUrl.getUrl()));
        currentUrl.setText(titleField.getText());
        updatePreview();
        changeHandler.refresh();
        revertButton.setDisable(false);
    }

    /**
     * Applies the edited description and notifies the change handler of the description change event.
     */
    private void applyDescriptionChange() {
        logger.debug(() -> String.format("Description changed from: %s to: %s for url: %s", currentUrl.getMetaDescription(), descriptionArea.getText(), currentUrl.getUrl()));
        currentUrl.setTarget(descriptionArea.getText());
        updatePreview();
        changeHandler.reset();
        revertButton.setDisable(false);
    }

    private static TextField createTextField(String desc) {
        TextField control = new TextField();
        control.setPromptText(Messages.translate("serppanel.prompt", desc));
        HBox.setHgrow(control, Priority.ALWAYS);
        return control;
    }

    private String buildTitleTooltip() {
        return Messages.translate("serppanel.title.tooltip") + "\n" +
                Messages.translate("serppanel.pixelcutoff", crawlSettings.getTitleField().getPixelLimit());
    }

    private String buildDescriptionTooltip() {
        return Messages.translate("serppanel.description.tooltip") + "\n" +
                Messages.translate("serppanel.pixelcutoff", crawlSettings.getDescriptionField().getPixelLimit());
    }

    /**
     * Nothing is stored until a URL is loaded. The stars flag is stored as the string "true" or
     * "false".
     */
    private void saveSnippetSettings() {
        if (crawlSettings != null && currentUrl != null) {
            crawlSettings.putSetting("description_prefix", descriptionPrefixField.getText());
            crawlSettings.putSetting("title_keywords", keywordsField.getText());
            crawlSettings.putSetting("rich_snippet", richSnippetField.getText());
            crawlSettings.putSetting("rich_snippet_stars", starsCheckBox.isSelected() ? "true" : "false");
        }
    }

    /**
     * Loads the appropriate fields with values from the currently configured selected URL.
     * Will do nothing if the SERP Settings state are null, or the configured URL is null.
     */
    private void loadFieldsFromUrl() {
        // The listener is detached while the field is filled from the URL, so loading does not
        // count as an edit. Otherwise it would write the value straight back to the URL, notify
        // the change handler and enable the revert button. The same applies to the description
        // area below.
        if (crawlSettings != null && currentUrl != null) {
            titleField.textProperty().removeListener(titleListener);
            titleField.setText(currentUrl.getTitle());
            titleField.textProperty().addListener(titleListener);

            descriptionArea.textProperty().removeListener(descriptionListener);
            descriptionArea.setText(currentUrl.getMetaDescription());
            descriptionArea.textProperty().addListener(descriptionListener);
        }
    }

    /**
     * Will render the current dataset values via the currently active crawl settings, and all supported user-inputted
     * values.
     */
    private void updatePreview() {
        // The element references are all null until the first page load succeeds, and they are all
        // assigned together. Checking one of them is enough to skip rendering before then.
        if (crawlSettings != null && currentUrl != null && domainElement != null) {
            // SITE_NAME
            domainElement.setTextContent(resolveSiteName());
            // TITLE
            titleElement.setTextContent(crawlSettings.analyzeTitle(currentUrl).getTruncatedContent());
            // URL
            urlElement.setTextContent(crawlSettings.analyzeUrl(currentUrl).getTruncatedContent());

            // FAVICON
            setElementVisible(faviconElement, false);
            
            // The favicon is hidden before every lookup, so the icon of a previously shown URL is
            // not left in view. The lookup targets "/favicon.ico" at the URL's origin. If no
            // origin can be derived, no lookup is made.
            UrlUtils.getOrigin(currentUrl.getUrl())
                .map(origin -> origin + "/favicon.ico")
                .ifPresent(faviconUrl -> faviconLoader.execute(() -> new FaviconTask(this, faviconUrl)));
            
            // DESCRIPTION
            String descriptionText = StringEscapeUtils.escapeEcmaScript(crawlSettings.analyzeDescription(currentUrl).getTruncatedContent());
            // The description is set through a script, so escapeEcmaScript keeps quotes,
            // backslashes and line breaks from ending the single-quoted string literal early.
            String script = "var element = document.getElementById('description');" +
                    "element.innerHTML = '" + descriptionText + "';";
            serpWebView.executeScript2(script);
            // RICH_SNIPPET
            setElementVisible(starsElement, starsCheckBox.isSelected());
            // RICH_SNIPPET_FIELD
            richSnippetElement.setTextContent(richSnippetField.getText());
            // DESCRIPTION_PREFIX
            descriptionPrefixElement.setTextContent(descriptionPrefixField.getText());

            // STATS
            statsView.loadContent2(crawlSettings.buildStatsTable(currentUrl));
        }
    }

    private String resolveSiteName() {
        String siteName;
        if (!siteNameField.getText().isBlank()) {
            siteName = siteNameField.getText();
        } else {
            // Without a custom name, the URL's authority is used in lower case. The root locale
            // makes case mapping independent of the user's locale. An empty string is used if
            // there is no authority.
            siteName = UrlUtils.getAuthority(currentUrl.getUrl()).orElse("").toLowerCase(Locale.ROOT);
        }
        return siteName;
    }

    /**
     * Sets the elements inline style to either display the element, or to not display the element.
     *
     * @param el         The element to update.
     * @param setVisible The visibility of the element to set to: {@code true} will make the element visible, and {@code
     *                   false} will hide the element.
     */
    static void setElementVisible(Element el, boolean setVisible) {
        // The whole style attribute is replaced, so any other inline style on the element is
        // dropped.
        if (setVisible) {
            el.setAttribute("style", "display: inline-block;");
        } else {
            el.setAttribute("style", "display: none;");
        }
    }

    /**
     * Loads the HTML file located at the given resource path, and sets that as the Web Content for
     * {@link #serpWebView}.
     *
     * @param path The path of the resource to load. If an I/O error occurs during loading,
     *             the Web Content will not be altered; rather a warning will be logged.
     */
    private void loadHtmlResource(String path) {
        try {
            InputStream contentBytes = this.getClass().getResourceAsStream(path);
            String html = IOUtils.toString(contentBytes, StandardCharsets.UTF_8);
            serpWebView.loadContent2(html);
        } catch (IOException e) {
            logger.warn(() -> "IO Exception loading html for SERP view: " + e, e);
        }
    }

    /**
     * Sets the SERP view of the Panel GUI to be shown, if the supplied value is {@code true} (thereby replacing the
     * {@link #placeholderView}). The placeholder view will be shown otherwise (if this is the case, the
     * {@code placeholderView} value shall be set accordingly before calling this method).
     *
     * @param serpVisible The visibility to set the panel: {@code true} will show the SERP view, and {@code false} will
     *                    show the placeholder view.
     */
    private void setSerpVisible(boolean serpVisible) {
        if (serpVisible) {
            root.setCenter(serpView);
        } else {
            root.setCenter(placeholderView);
        }
    }

    private void showPlaceholderText(String text) {
        // This only rebuilds the placeholder node. It becomes visible on the next
        // setSerpVisible(false).
        placeholderView = new StackPane(Placeholders.createTextBox(text, TextAlignment.CENTER, "placeholder_text"));
    }

    @Override
    public final Node getView() { return root; }
}
