/*
 * Edits the remove-parameters setting through a text area that holds one parameter per line and an
 * "all" check box. Every text change is split on newlines and written to RemoveParametersConfig,
 * and the check box writes its own flag there too. allProperty follows the check box and disables
 * both the text area and the clear-button bar while "all" is on. The list stays stored during that
 * time but cannot be edited. Both public constructors take the config from the back-end config, in
 * NEW or EXISTING mode.
 */
package uk.co.mivotor.ui.javafx.l.a;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import javax.annotation.Nonnull;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.RemoveParametersConfig;
import uk.co.mivotor.ui.javafx.l.ProjectInfo;
import uk.co.mivotor.ui.javafx.l.ProjectMode;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.W.b.ButtonBuilder;

public final class RemoveParametersPage extends uk.co.mivotor.ui.javafx.l.ProjectDialogPage {

    private final RemoveParametersConfig removeParametersConfig;

    /**
     * Seeded from the config in the constructor, then bound to the check box once createContent
     * builds it.
     */
    private final BooleanProperty allProperty = new SimpleBooleanProperty();

    public RemoveParametersPage(@Nonnull ProjectInfo wizard) {
        this(ProjectMode.NEW, wizard.getProjectConfig().getBackEndConfig().getRemoveParametersConfig());
    }

    public RemoveParametersPage(@Nonnull ProjectConfig projectConfig) {
        this(ProjectMode.EXISTING, projectConfig.getBackEndConfig().getRemoveParametersConfig());
    }

    private RemoveParametersPage(ProjectMode mode, @Nonnull RemoveParametersConfig removeParametersConfig) {
        super(mode, "dialog.project.new.remove_parameters.title", "dialog.project.new.remove_parameters.help");
        this.removeParametersConfig = removeParametersConfig;
        allProperty.setValue(this.removeParametersConfig.isRemoveAllParameters());
    }

    private Region createContent()  {
        TextArea textArea = createTextArea();
        textArea.setTextFormatter(new uk.co.mivotor.utils.W.LineEndingTextFormatter());
        textArea.setId("remove_params_text_area");
        // Both the text area and the button bar follow allProperty, so ticking "all" locks both of
        // them together.
        textArea.disableProperty().bind(allProperty);
        Button clearButton = new ButtonBuilder()
                .text(uk.co.mivotor.utils.x.Messages.getString("button.clear"))
                .graphic(FontAwesome.Glyph.ERASER)
                .onAction((uk.co.mivotor.utils.r.VoidCall) () -> textArea.setText(""))
                .build();
        HBox buttonBar = new ButtonRowBuilder().addRight(clearButton)
                .setPadding(new Insets(5))
                .setEmbedded().setBordered().build();
        buttonBar.disableProperty().bind(allProperty);

        CheckBox allCheckbox = createCheckBox(
                uk.co.mivotor.ui.a.Translations.translate("dialog.project.settings.remove_parameters.all"),
                removeParametersConfig.isRemoveAllParameters(),
                removeParametersConfig::setRemoveAllParameters
        );
        // The check box starts from the same config flag, so binding keeps the value that was
        // seeded earlier.
        allProperty.bind(allCheckbox.selectedProperty());
        VBox baseBox = new VBox(10, allCheckbox, textArea);
        VBox.setVgrow(textArea, Priority.ALWAYS);
        BorderPane writingBox = new BorderPane();
        writingBox.setCenter(baseBox);
        writingBox.setBottom(buttonBar);
        return writingBox;
    }

    @Override
    public final Node getHeaderGraphic() {
        return uk.co.mivotor.utils.W.e.Glyphs.glyph(uk.co.mivotor.utils.W.e.Icon.EDIT);
    }

    private TextArea createTextArea() {
        // Joins with "\n" so that the text round-trips through the split in saveParameters.
        String params = String.join("\n", removeParametersConfig.getRemoveParameters());
        TextArea textArea = new TextArea(params);
        textArea.positionCaret(0);

        textArea.textProperty().addListener(value -> saveParameters(textArea));
        textArea.setDisable(removeParametersConfig.isRemoveAllParameters());
        return textArea;
    }

    private static CheckBox createCheckBox(String text, boolean selected, Consumer<Boolean> action) {
        CheckBox checkBox = new CheckBox(text);
        checkBox.setId("remove_params_all_checkbox");
        checkBox.setSelected(selected);
        // Passes the state after the click to the config setter.
        checkBox.setOnAction((event) -> action.accept(checkBox.isSelected()));
        return checkBox;
    }

    private void saveParameters(TextArea textArea) {
        String text = textArea.getText();
        // split drops trailing empty strings but keeps inner ones. For example, "utm\n\nref\n"
        // becomes ["utm", "", "ref"]. Arrays.asList returns a fixed-size list.
        List<String> params = Arrays.asList(text.split("\n"));
        removeParametersConfig.setRemoveParameters(params);
    }

    @Override
    protected final Node createBody() {
        return createContent();
    }
}
