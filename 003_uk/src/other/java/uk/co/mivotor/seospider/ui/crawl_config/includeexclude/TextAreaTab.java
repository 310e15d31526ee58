/*
 * Shared base for the include and exclude tabs: a validated multi-line pattern editor plus a live
 * tester that resolves a typed URL and reports whether the subclass's patterns match it. text
 * mirrors the editor, while status and testResult drive the info box, and runTest reruns whenever
 * the patterns or the test URL change. Subclasses fill text from their config, decide the verdict
 * in evaluateTest and write text back in saveToConfig, which runs on deactivation and on loading a
 * new state.
 */
package uk.co.mivotor.seospider.ui.crawl_config.includeexclude;

import java.net.URISyntaxException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.property.Property;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCrawlConfig;

import uk.co.mivotor.seospider.url.LinkResolver;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.utils.text.RegexUtils;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.ui.controls.DockSide;
import uk.co.mivotor.utils.ui.controls.GridPanes;
import uk.co.mivotor.utils.ui.controls.InfoBox;
import uk.co.mivotor.utils.ui.controls.ValidatedTextInput;
import uk.co.mivotor.utils.utils.Verdict;

abstract class TextAreaTab extends ConfigPanel {

    private final SpiderCrawlConfig crawlConfig;
    /**
     * Pattern text; subclasses set it before buildContent, after which it is bound to the editor
     * and can no longer be set directly.
     */
    final StringProperty text = new SimpleStringProperty();
    /**
     * Alert level for the info box; runTest resets it to INFO and evaluateTest may raise it before
     * testResult changes.
     */
    final Property<AlertLevel> status = new SimpleObjectProperty<>(AlertLevel.INFO);
    private final StringProperty testUrl = new SimpleStringProperty();
    private final StringProperty encodedUrl = new SimpleStringProperty("");
    private final StringProperty testResult = new SimpleStringProperty("");

    TextAreaTab(ConfigContext context, String titleKey, String introKey) {
        super(context, titleKey, introKey);

        crawlConfig = context.getPersistableState().getCrawlConfig();
    }

    @Override
    protected final Node buildContent() {
        VBox content = new VBox(15);

        // text area
        ValidatedTextInput editor = controlFactory.validatedTextInput(text.getValue(), TextAreaTab::parseLines, DockSide.BOTTOM);
        editor.setId(getTextAreaId());
        editor.getRoot().getStyleClass().add("thin-border");
        // From here text follows the editor; the editor was created from text's earlier value, so
        // that value is kept.
        text.bind(editor.textProperty());
        // Every edit to the patterns reruns the test.
        text.addListener(o -> runTest());

        Node editorNode = editor.getRoot();
        content.getChildren().add(editorNode);
        getControls().add(editorNode);
        VBox.setVgrow(editorNode, Priority.ALWAYS);

        // set up test url getter
        TextField testUrl = new TextField();
        // Default test URL, so a result is shown as soon as the panel opens.
        testUrl.setText("https://www.example.com");
        this.testUrl.bind(testUrl.textProperty());
        this.testUrl.addListener(o -> runTest());

        TextField encodedUrlField = new TextField();
        encodedUrlField.setEditable(false);
        encodedUrlField.textProperty().bind(encodedUrl);

        // set up infobox
        BorderPane testResultPane = new BorderPane();
        // Rebuilds the info box only when testResult changes, reading status at that moment; that
        // is why runTest sets status before the result text, and an identical result text leaves
        // the old box in place even if status changed.
        testResult.addListener(o -> testResultPane.setCenter(InfoBox.createInfoBox(status.getValue(), testResult.getValue())));

        // run test (to start with)
        runTest();

        // entry fields
        GridPane entryFields = GridPanes.create(GridPanes.leftAlignedColumn(), GridPanes.growingColumn());
        // Row 0 holds the editable test URL, row 1 the read-only encoded form.
        entryFields.addRow(0, new Label(Messages.get("configuration.include_exclude.test.test_url")), testUrl);
        entryFields.addRow(1, new Label(Messages.get("configuration.include_exclude.test.encoded_url")), encodedUrlField);

        // final content
        VBox testPanel = new VBox(10, entryFields, testResultPane);

        content.getChildren().add(testPanel);
        return content;
    }

    @Override
    protected final void onDeactivate() {
        // Leaving the panel writes the current text back through the subclass.
        saveToConfig();
    }

    @Override
    protected final void onStateLoaded(SpiderConfigPersistableState newState) {
        // A newly loaded state also receives the current text through saveToConfig.
        saveToConfig();
    }

    abstract void saveToConfig();

    abstract String getTextAreaId();

    private static Verdict parseLines(String text) {
        // Splits on any line break, trims each line and validates each as a regex; "a.*\r\n  b "
        // becomes ["a.*", "b"], and empty text yields one empty line.
        return RegexUtils.validateRegexes(Stream
                .of(text.split("\\R"))
                .map(String::trim)
                .collect(Collectors.toList()));
    }

    abstract String evaluateTest(String encodedUrl);

    private void runTest() {
        // Each run starts at INFO so an earlier ERROR or SUCCESS does not carry over.
        status.setValue(AlertLevel.INFO);
        try {
            // Resolves the typed URL with the crawl's URL resolution mode; the patterns are tested
            // against this encoded form, not the raw input.
            String encodedUrlValue = LinkResolver.resolveUrl(
                    testUrl.getValue(),
                    crawlConfig,
                    crawlConfig.getUrlResolutionMode());
            String testResultValue = evaluateTest(encodedUrlValue);

            // The result is set before the encoded URL; on invalid input the catch leaves the
            // encoded field at its last value.
            testResult.setValue(testResultValue);
            encodedUrl.setValue(encodedUrlValue);
        } catch (URISyntaxException e) {
            // Status is set to ERROR before the message, so the info box rebuilt by the listener
            // shows the error level.
            status.setValue(AlertLevel.ERROR);
            testResult.setValue(Messages.get("configuration.include_exclude.test.input_invalid"));
        }
    }
}
