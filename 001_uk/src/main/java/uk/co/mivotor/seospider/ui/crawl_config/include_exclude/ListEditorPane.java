/*
 * Shared base for the regex list editors. buildContent creates a validated text area from text's
 * initial value, binds text to it and re-runs runTest on every edit, then appends the subclass's
 * test pane. Subclasses read and write the text and status properties, and saveText persists text
 * when the pane is deactivated or state is applied.
 */
package uk.co.mivotor.seospider.ui.crawl_config.include_exclude;

import java.util.regex.Pattern;

import javafx.beans.InvalidationListener;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.FieldValidator;
import uk.co.mivotor.utils.bg.controls.TextAreaField;
import uk.co.mivotor.utils.text.RegexValidator;
import uk.co.mivotor.utils.utils.ValidationResult;

/** Base class for all panes which help the user define a list of regexps
 * 
 * Each line of the editor holds one regular expression; the lines are trimmed
 * and validated as the user types, and every change re-runs the pane's test.
 */
abstract class ListEditorPane extends ConfigSection
{
    /**
     * \R matches any line break, including \r\n, so pasted Windows line endings still split one
     * pattern per line.
     */
    private static final Pattern NEWLINE_PATTERN = Pattern.compile("\\R");
    final StringProperty text = new SimpleStringProperty();
    /**
     * Starts at INFO; each runTest resets it before testing.
     */
    final Property<AlertType> status = new SimpleObjectProperty<>(AlertType.INFO);

    ListEditorPane(
        final CrawlConfigContext ctx,
        final String titleKey,
        final String helpKey
    )
    {
        super(ctx, titleKey, helpKey);
    }

    @Override
    protected final Node buildContent()
    {
        final VBox content = new VBox(15);
        // Reads text's current value, which subclass constructors set, before text is bound to the
        // area below.
        final TextAreaField textArea = factory.validatedField(text.getValue(), FieldValidator.BOTTOM);
        textArea.setWrapText(true);
        // Every edit is validated with splitLines.
        bindValue(textArea, ListEditorPane::splitLines);
        textArea.setInputId(this.getTextAreaId());
        textArea.setElementId(this.getStatusId());
        textArea.updateEnabled().getStyleClass().add("thin-border");
        // From here on, text is bound one way to the area, so calling setValue on text would
        // throw.
        text.bind(textArea.textProperty());
        text.addListener((InvalidationListener) observable -> runTest());
        final Node getNode = textArea.updateEnabled();
        content.getChildren().add(getNode);
        this.getNodes().add(getNode);
        VBox.setVgrow(getNode, Priority.ALWAYS);

        // The test pane is built after the text listener is in place.
        final Node testBox = buildTestPane();
        content.getChildren().add(testBox);

        return content;
    }

    @Override
    protected final void onDeactivate()
    {
        saveText();
    }

    @Override
    protected final void applyState(final SpiderConfigPersistableState pst)
    {
        // Ignores pst and saves through the managers that the subclasses obtained in their
        // constructors.
        saveText();
    }

    abstract void saveText();
    abstract String getTextAreaId();
    abstract String getStatusId();

    abstract Node buildTestPane();

    abstract void runTest();

    /**
     * Lines are trimmed before validation, so surrounding spaces do not make a pattern invalid;
     * for example "a\r\n .*b " yields the list [a, .*b].
     */
    private static ValidationResult splitLines(final String text)
    {
        return RegexValidator.validateRegexes(
            NEWLINE_PATTERN.splitAsStream(text)
                .map(String::trim).toList());
    }
}
