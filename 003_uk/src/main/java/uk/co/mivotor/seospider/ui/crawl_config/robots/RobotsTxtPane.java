/*
 * Builds the custom robots.txt panel: an Ace editor for the file text, download and clear buttons,
 * and a path field with a test button that checks a path against the edited rules. The panel holds
 * no domain of its own; each action reads the domain selected in the CustomRobotsSubdomainPane and
 * turns it into a URL through UrlResolver. Editor changes are stored into CustomRobotsConfig under
 * that URL, and any edit to the editor or path clears the last test verdict. setSubdomainPane must
 * be called before the editor changes or any button is used, since those paths dereference
 * subdomainPane.
 */
package uk.co.mivotor.seospider.ui.crawl_config.robots;

import java.net.URL;

import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.CustomRobotsConfig;
import seo.spider.config.RobotsOverride;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderUserAgentConfig;
import seo.spider.robots.RobotsOverrideFactory;
import seo.spider.fetch.FetchResult;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.ace_editor.AceEditorBuilder;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.utils.AppDirs;

final class RobotsTxtPane {

    /**
     * CSS pseudo-classes set on the test button to style an allowed or blocked verdict; the code
     * never turns both on together.
     */
    private static final PseudoClass ALLOWED = PseudoClass.getPseudoClass("allowed");
    private static final PseudoClass BLOCKED = PseudoClass.getPseudoClass("blocked");

    /**
     * Receives download requests once the selected domain has been resolved to a URL.
     */
    private final CustomRobotsTab owner;
    private final SpiderCrawlConfig crawlConfig;
    private final CustomRobotsConfig robotsConfig;
    private final SpiderUserAgentConfig userAgentConfig;

    private final AceEditor editor;
    private final Label verifyLabel;
    private final TextField pathField;
    private final Button testButton;
    private final Button downloadButton;
    private final Pane root;

    /**
     * Null until setSubdomainPane is called after construction.
     */
    private CustomRobotsSubdomainPane subdomainPane;

    RobotsTxtPane(CustomRobotsTab owner,
                  SpiderCrawlConfig crawlConfig,
                  CustomRobotsConfig robotsConfig,
                  SpiderUserAgentConfig userAgentConfig,
                  AppDirs productDirs,
                  Theme theme) {
        this.owner = owner;
        this.crawlConfig = crawlConfig;
        this.robotsConfig = robotsConfig;
        this.userAgentConfig = userAgentConfig;

        AceEditorBuilder editorBuilder = new AceEditorBuilder(productDirs, "robots.txt", theme, "ace/mode/robots");
        editor = editorBuilder
                .setTextColor("grey")
                .setChangeListener(() -> {
                    // Saves only when a domain is selected; the editor text becomes the robots
                    // file for that domain's resolved URL, and nothing is stored if resolution
                    // yields empty.
                    if (!subdomainPane.isSelectionEmpty()) {
                        String domainName = subdomainPane.getSelectedDomain();
                        UrlResolver
                                .resolve(domainName, this.crawlConfig, this.crawlConfig.getMaxUrlLength())
                                .ifPresent(url -> this.robotsConfig.setRobots(url, RobotsTxtPane.this.editor.getText()));
                    }
                    // Runs on every change, domain selected or not, so a highlight from an earlier
                    // test never points into edited text.
                    resetTestState();
                })
                .build();
        editor.load();

        verifyLabel = new Label();

        pathField = TextFields.createClearableTextField();
        pathField.setPromptText(Messages.translate("configuration.robots.custom.test_path"));
        // Pressing Enter in the path field runs the same test as the button.
        pathField.setOnAction(e -> runTest());
        // Any change to the path clears the previous verdict and highlights.
        pathField.textProperty().addListener(o -> resetTestState());

        testButton = new ButtonBuilder()
                .text(Messages.translate("configuration.robots.custom.button.test"))
                .id("robots-test-button")
                .graphic(FontAwesome.Glyph.PLAY)
                .eventHandler(this::runTest)
                .build();

        downloadButton = new ButtonBuilder()
                .text(Messages.translate("configuration.robots.custom."))
                .id(JavaFxIds.fromUserFacingString(Messages.translate("configuration.robots.custom.")))
                .graphic(FontAwesome.Glyph.CLOUD_DOWNLOAD)
                .eventHandler(() -> downloadRobots())
                .build();

        // Clearing goes through setEditorText with an empty string, the same editor path that
        // loadOverride uses.
        Button clearButton = new ButtonBuilder()
                .text(Messages.translate("configuration.robots.custom.clear"))
                .id(JavaFxIds.fromUserFacingString(Messages.translate("configuration.robots.custom.clear")))
                .graphic(FontAwesome.Glyph.ERASER)
                .eventHandler(() -> setEditorText(""))
                .build();

        // Download and clear sit on the right of a bordered row under the editor.
        HBox downloadClearContainer = new ButtonRowBuilder()
                .setEmbedded()
                .setBordered()
                .addRight(downloadButton, clearButton)
                .setPadding(new Insets(5))
                .build();
        downloadClearContainer.setId("robots-button-row");

        BorderPane bottomPane = new BorderPane();
        bottomPane.setId("robots-center-pane");
        bottomPane.setCenter(editor.getNode());
        bottomPane.setBottom(downloadClearContainer);

        // The path field takes the row's spare width while the test button keeps at least 80
        // pixels.
        HBox.setHgrow(pathField, Priority.ALWAYS);
        testButton.setMinWidth(80);
        pathField.setStyle("-fx-background-color: none");

        HBox pathPanel = new HBox();
        pathPanel.setPadding(new Insets(5));
        pathPanel.setAlignment(Pos.CENTER_LEFT);
        pathPanel.setId("robots-verifier-pane");

        verifyLabel.setPadding(Insets.EMPTY);
        pathField.setPadding(Insets.EMPTY);
        pathPanel.getChildren().add(verifyLabel);
        pathPanel.getChildren().add(pathField);
        // Fixed 10-pixel spacer between the path field and the test button.
        Region region = new Region();
        region.setMinWidth(10);
        pathPanel.getChildren().add(region);
        pathPanel.getChildren().add(testButton);

        VBox centralPane = new VBox(10);
        centralPane.setPadding(new Insets(0, 0, 0, 10));
        centralPane.getChildren().add(bottomPane);
        centralPane.getChildren().add(pathPanel);

        // Both the editor pane and the outer box grow vertically, so extra height goes to the
        // editor.
        VBox.setVgrow(bottomPane, Priority.ALWAYS);
        VBox.setVgrow(centralPane, Priority.ALWAYS);

        root = centralPane;
    }

    final void setSubdomainPane(CustomRobotsSubdomainPane subdomainPane) {
        this.subdomainPane = subdomainPane;
    }

    final Pane getPane() {
        return root;
    }

    /**
     * Disables or enables the whole panel at once: editor, buttons and path field.
     */
    final void setEnabled(boolean enabled) {
        root.setDisable(!enabled);
    }

    final void setEditorText(String text) {
        editor.setText(text);
    }

    final void setVerifyText(String text) {
        verifyLabel.setText(text);
    }

    final void setDownloadText(String text) {
        downloadButton.setText(text);
    }

    final void loadOverride() {
        // Skips the lookup when no overrides exist; otherwise the selected domain is resolved, its
        // override looked up and its custom robots text loaded, and an empty result at any step
        // leaves the editor unchanged.
        if (!robotsConfig.getOverrides().isEmpty()) {
            String subdomain = subdomainPane.getSelectedDomain();
            UrlResolver
                    .resolve(subdomain, crawlConfig, crawlConfig.getMaxUrlLength())
                    .flatMap(robotsConfig::getOverride)
                    .map(RobotsOverride::getCustomRobots)
                    .ifPresent(this::setEditorText);
        }
    }

    /**
     * Lets the owning tab reset the verdict and highlights through resetTestState.
     */
    final void clearTestState() {
        resetTestState();
    }

    private void downloadRobots() {
        String domainName = subdomainPane.getSelectedDomain();
        // Hands the resolved URL to the owning tab; with no resolvable domain the click does
        // nothing.
        UrlResolver.resolve(domainName, crawlConfig, crawlConfig.getMaxUrlLength())
                .ifPresent(owner::downloadRobots);
    }

    private void runTest() {
        String subdomain = subdomainPane.getSelectedDomain();
        // Requires a resolvable selected domain: an empty result throws AssertionError instead of
        // running the test.
        URL baseUrl = UrlResolver
                .resolve(subdomain, crawlConfig, crawlConfig.getMaxUrlLength())
                .orElseThrow(AssertionError::new);

        // The tested URL is the selected domain string, a slash and the trimmed path; with domain
        // d and path " a/b " it is d + "/a/b".
        String testUrl = subdomain + "/" + pathField.getText().trim();
        // Rules are built from the current editor text rather than a stored override, using the
        // base URL and the current user agent settings.
        FetchResult result = RobotsOverrideFactory
                .create(editor.getText(), baseUrl, userAgentConfig)
                .checkUrl(testUrl, false);
        // Text, icon and pseudo-classes switch together, and the line that decided the verdict is
        // highlighted in the matching colour.
        if (result.isAllowed()) {
            testButton.setText(Messages.translate("configuration.robots.custom.button.test.allowed"));
            testButton.setGraphic(IconFactory.createIcon(FontAwesome.Glyph.THUMBS_UP));
            testButton.pseudoClassStateChanged(ALLOWED, true);
            testButton.pseudoClassStateChanged(BLOCKED, false);

            highlightLine(result.getLineNumber(), "#73b72b");
        } else {
            testButton.setText(Messages.translate("configuration.robots.custom.button.test.blocked"));
            testButton.setGraphic(IconFactory.createIcon(FontAwesome.Glyph.BAN));
            testButton.pseudoClassStateChanged(ALLOWED, false);
            testButton.pseudoClassStateChanged(BLOCKED, true);

            highlightLine(result.getLineNumber(), "#c92d2d");
        }
    }

    private void highlightLine(int lineNum, String cssColor) {
        if (lineNum != 0) {
            editor.highlightLine(lineNum - 1, cssColor);
        }
    }

    /**
     * Returns the test button to its idle label, play icon and no pseudo-class, and removes every
     * editor highlight.
     */
    private void resetTestState() {
        testButton.setText(Messages.translate("configuration.robots.custom.button.test"));
        testButton.setGraphic(IconFactory.createIcon(FontAwesome.Glyph.PLAY));
        testButton.pseudoClassStateChanged(ALLOWED, false);
        testButton.pseudoClassStateChanged(BLOCKED, false);

        editor.clearHighlights();
    }
}
