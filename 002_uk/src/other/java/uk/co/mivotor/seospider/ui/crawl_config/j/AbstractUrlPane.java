/*
 * Base for panes that edit a list of URL patterns and test them live against a sample URL. The
 * built node pairs an editor bound to textProperty with a test-URL field, and any change to either
 * re-runs runTest. runTest encodes the sample URL with the crawl config's scheme, asks the
 * subclass for a verdict and publishes it through resultProperty, whose listener redraws the
 * result pane using the current status. Both persistence hooks delegate to the subclass's save().
 */
package uk.co.mivotor.seospider.ui.crawl_config.j;

import java.net.URISyntaxException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.InvalidationListener;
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

import uk.co.mivotor.seospider.ui.crawl_config.id;
import uk.co.mivotor.utils.V.a.id1248119542;
import uk.co.mivotor.utils.V.a.id1801461608;
import uk.co.mivotor.utils.V.a.id234677204;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.utils.id284993349;

abstract class AbstractUrlPane extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {

    /**
     * Subclasses seed this in their constructor; once the node is built it is bound to the editor
     * and only changes through it.
     */
    final StringProperty textProperty = new SimpleStringProperty();
    /**
     * Reset to INFO at the start of each test; package-visible so testResult can raise it to
     * SUCCESS before the result is published.
     */
    final Property<id1801461608> statusProperty = new SimpleObjectProperty<>(id1801461608.INFO);
    private final StringProperty urlProperty = new SimpleStringProperty();
    private final StringProperty encodedProperty = new SimpleStringProperty("");
    private final StringProperty resultProperty = new SimpleStringProperty("");
    private final SpiderCrawlConfig crawlConfig;

    AbstractUrlPane(id parent, String titleKey, String introKey) {
        super(parent, titleKey, introKey);
        crawlConfig = parent.id142006137().id142006137();
    }

    @Override
    protected final Node id1491090013() {
        VBox vBox = new VBox(15d);

        // Text Area
        uk.co.mivotor.utils.V.a.id mainEditor = id234677204_2.id1986286646(textProperty.getValue(), AbstractUrlPane::parseLines, id234677204.BOTTOM);
        mainEditor.id185793919(textAreaId());
        mainEditor.id185793919().getStyleClass().add("thin-border");
        textProperty.bind(mainEditor.id247932021());
        textProperty.addListener((InvalidationListener) observable -> runTest());
        Node mainEditorNode = mainEditor.id185793919();
        vBox.getChildren().add(mainEditorNode);
        id1702790497().add(mainEditorNode);
        VBox.setVgrow(mainEditorNode, Priority.ALWAYS);

        // Test Row
        TextField testedUrl = new TextField();
        testedUrl.setText("https://www.example.com");
        urlProperty.bind(testedUrl.textProperty());
        urlProperty.addListener((InvalidationListener) observable -> runTest());

        TextField encodedUrl = new TextField();
        encodedUrl.setEditable(false);
        encodedUrl.textProperty().bind(encodedProperty);

        BorderPane resultPane = new BorderPane();
        resultProperty.addListener((InvalidationListener) observable -> {
            resultPane.setCenter(id1248119542.id1986286646(statusProperty.getValue(), resultProperty.getValue()));
        });

        // The listeners only react to later changes, so the first result and encoded URL are
        // filled here; the result-pane listener is already attached, so this first result is
        // drawn.
        runTest();

        GridPane gridPane = id762949364.id1986286646(
                id762949364.id142006137(),
                id762949364.id185793919());
        gridPane.addRow(0, new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.include_exclude.test.test_url")), testedUrl);
        gridPane.addRow(1, new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.include_exclude.test.encoded_url")), encodedUrl);

        VBox vBoxInner = new VBox(10d, gridPane, resultPane);
        vBox.getChildren().add(vBoxInner);

        return vBox;
    }

    @Override
    protected final void id499292051() {
        save();
    }

    @Override
    protected final void id1986286646(SpiderConfigPersistableState state) {
        save();
    }

    abstract void save();
    abstract String textAreaId();
    /**
     * Called by runTest with the encoded sample URL; it may set statusProperty and returns the
     * message to show.
     */
    abstract String testResult(String encodedUrl);

    private void runTest() {
        // Status is set before resultProperty changes, because the result pane reads the status
        // when it redraws.
        statusProperty.setValue(id1801461608.INFO);
        try {
            String encodedUrl = uk.co.mivotor.seospider.Q.id185793919.id1986286646(urlProperty.getValue(), crawlConfig, crawlConfig.id346525037());
            String result = testResult(encodedUrl);

            resultProperty.setValue(result);
            encodedProperty.setValue(encodedUrl);
        } catch (URISyntaxException e) {
            statusProperty.setValue(id1801461608.ERROR);
            resultProperty.setValue(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.include_exclude.test.input_invalid"));
        }
    }

    /**
     * Splits on any line break, including \r\n, and trims each line, so "a\r\n  b " yields ["a",
     * "b"]; empty input yields one empty line.
     */
    private static id284993349 parseLines(String input) {
        return uk.co.mivotor.utils.R.id1986286646.id1986286646(Stream.of(input.split("\\R")).map(String::trim).collect(Collectors.toList()));
    }
}
