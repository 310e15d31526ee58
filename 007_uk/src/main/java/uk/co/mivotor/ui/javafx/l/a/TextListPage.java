/*
 * Shared base for the include and exclude pages; the sealed clause admits only those two. The
 * constructor loads lines through the subclass's loadLines and joins them with the system line
 * separator into textProperty. createEditor builds the editor from that text, binds textProperty
 * to it and checks each line as a regex. onOpen writes the current text back through saveLines,
 * but only in NEW mode.
 */
package uk.co.mivotor.ui.javafx.l.a;

import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;

import javax.annotation.Nonnull;

import uk.co.mivotor.analyser.project.config.BackEndConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.ui.javafx.l.ProjectMode;
import uk.co.mivotor.utils.W.b.MultiLineTextField;
import uk.co.mivotor.utils.W.Validator;
import uk.co.mivotor.utils.utils.Outcome;

public abstract sealed class TextListPage extends uk.co.mivotor.ui.javafx.l.ProjectDialogPage permits IncludePage,ExcludePage {

    /**
     * \R matches any line break, including "\r\n", so text joined with the system separator splits
     * back into the original lines.
     */
    private static final Pattern LINE_BREAK = Pattern.compile("\\R");

    private final BackEndConfig backEndConfig;

    private final StringProperty textProperty = new SimpleStringProperty();

    TextListPage(ProjectMode mode, @Nonnull ProjectConfig projectConfig,
                 @Nonnull String titleKey, @Nonnull String helpKey) {
        super(mode, titleKey, helpKey);
        this.backEndConfig = projectConfig.getBackEndConfig();
        // An abstract call made during construction, so the subclass's overrides run before the
        // subclass's own fields are initialised.
        List<String> lines = loadLines(this.backEndConfig);
        String text = lines.stream().collect(Collectors.joining(System.lineSeparator()));
        textProperty.setValue(text);
    }

    abstract List<String> loadLines(BackEndConfig backEndConfig);

    abstract void saveLines(BackEndConfig backEndConfig, String text);

    abstract String textAreaId();

    abstract String indicatorId();

    @Override
    public final void onOpen() {
        // Persist only for new project
        if (getMode() == ProjectMode.NEW) {
            // getValueSafe turns a null value into "". Once the editor exists, this holds the
            // edited text; before that, it holds the loaded text.
            saveLines(backEndConfig, textProperty.getValueSafe());
        }
    }

    private Region createLayout()  {
        BorderPane borderPane = new BorderPane();
        borderPane.setCenter(createEditor());
        return borderPane;
    }

    private Node createEditor() {
        MultiLineTextField codeEditor = items.create(textProperty.getValue(), uk.co.mivotor.utils.bg.controls.FieldValidator.BOTTOM);
        codeEditor.setShowErrors(true);
        addCheck(codeEditor, (Validator<String>) TextListPage::parseLines);
        codeEditor.setId(textAreaId());
        codeEditor.setIndicatorId(indicatorId());
        codeEditor.getNode().getStyleClass().add("thin-border");
        textProperty.bind(codeEditor.textProperty());
        return codeEditor.getNode();
    }

    /**
     * Each line is trimmed before validation, so "  a.*  \nb" is checked as ["a.*", "b"]. Empty
     * text yields a single empty line.
     */
    private static Outcome parseLines(String text) {
        return uk.co.mivotor.utils.S.RegexValidator.validate(Stream.of(LINE_BREAK.split(text))
                .map(String::trim)
                .toList());
    }

    @Override
    protected final Node createBody() {
        return createLayout();
    }
}
