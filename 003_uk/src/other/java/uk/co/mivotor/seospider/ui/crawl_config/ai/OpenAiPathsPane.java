/*
 * Builds a grid for editing the API paths of an OpenAI-style service, with one row each for
 * models, chat completions, embeddings, moderation and image generation. Each row has a label and
 * a text field that writes every edit straight into the advanced config through a setter. It also
 * has a reset button that stores a hard-coded default path and then shows it. The grid is built
 * once in the constructor and exposed through getNode.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.bg.controls.ControlFactory;

final class OpenAiPathsPane
{
    private final SystemLevelConfig config;
    private final Node pane;

    //=========================================================================
    OpenAiPathsPane(SystemLevelConfig config)
    {
        this.config = config;

        // Labels sit in a left-aligned column, and text fields sit in a column that grows with the
        // pane.
        GridPane grid = ControlFactory.gridPane
        (
            ControlFactory.leftAlignedColumn(), // Labels
            ControlFactory.growingColumn()      // Text fields
        );

        // The getter and setter references bind to the advanced-config object returned at this
        // point. The reset lambda looks that object up again each time it is clicked.
        addRow(grid, 0, 
            Messages.translate("configuration.openai.advanced.list_models_path"),
            config.getOpenAiAdvancedConfig()::getModelsPath,
            config.getOpenAiAdvancedConfig()::setModelsPath,
            () -> config.getOpenAiAdvancedConfig().setModelsPath("/v1/models")
        );

        addRow(grid, 1,
            Messages.translate("configuration.openai.advanced.completions_path"),
            config.getOpenAiAdvancedConfig()::getCompletionsPath, 
            config.getOpenAiAdvancedConfig()::setCompletionsPath,
            () -> config.getOpenAiAdvancedConfig().setCompletionsPath("/v1/chat/completions")
        );

        addRow(grid, 2,
            Messages.translate("configuration.openai.advanced.embeddings_path"),
            config.getOpenAiAdvancedConfig()::getEmbeddingsPath, 
            config.getOpenAiAdvancedConfig()::setEmbeddingsPath,
            () -> config.getOpenAiAdvancedConfig().setEmbeddingsPath("/v1/embeddings")
        );

        addRow(grid, 3,
            Messages.translate("configuration.openai.advanced.moderation_path"),
            config.getOpenAiAdvancedConfig()::getModerationPath,
            config.getOpenAiAdvancedConfig()::setModerationPath,
            () -> config.getOpenAiAdvancedConfig().setModerationPath("/v1/moderations")
        );

        addRow(grid, 4,
            Messages.translate("configuration.openai.advanced.image_generation_path"),
            config.getOpenAiAdvancedConfig()::getImageGenerationPath, 
            config.getOpenAiAdvancedConfig()::setImageGenerationPath,
            () -> config.getOpenAiAdvancedConfig().setImageGenerationPath("/v1/images/generations")
        );

        pane = grid;
    }

    //=========================================================================
    final Node getNode()
    {
        return pane;
    }

    //=========================================================================
    private static void addRow(
        GridPane pane,
        int row,
        String label,
        Supplier<String> initialValue,
        Consumer<String> setter,
        VoidCallback reset
    )
    {
        Node labelNode = createLabel(label);
        // initialValue is read once here. The same supplier is also given to the reset button,
        // which reads it again after resetting.
        TextField inputField = createTextField(initialValue.get(), setter);
        Button resetButton = createResetButton(reset, initialValue, inputField);

        pane.add(labelNode, 0, row);
        pane.add(inputField, 1, row);
        // Reset buttons go in column index 2, to the right of the field.
        pane.add(resetButton, 2, row);
    }
    
    //=========================================================================
    private static Node createLabel(String text)
    {
        return new Label(text);
    }
    
    //=========================================================================
    private static TextField createTextField(String initialValue, Consumer<String> setter)
    {
        ClearableTextField inputField = new ClearableTextField();
        inputField.getField().setText(initialValue);

        // Every text change, whether typed or set by the reset button, is logged and passed
        // straight to the setter without checks. An emptied field therefore stores an empty path.
        inputField
            .getField()
            .textProperty()
            .addListener((observable, oldTextValue, newTextValue) -> 
            {
                UserEventLogger.logUserAction("changed model URL path to " + newTextValue);
                setter.accept(newTextValue);
            }
        );
        // Only the inner field is returned and added to the grid, not the ClearableTextField
        // around it.
        return inputField.getField();
    }

    //=========================================================================
    private static Button createResetButton(
        VoidCallback reset, 
        Supplier<String> defaultValue, 
        TextField inputField
    )
    {
        return new ButtonBuilder()
            .text(UiStrings.translate("button.reset_to_default"))
            .graphic(FontAwesome.Glyph.UNDO)
            .eventHandler(() -> 
            {
                // Reset runs first so the supplier then returns the default. For the models row,
                // reset stores /v1/models and the field is set to /v1/models. The text listener
                // then passes that value to the setter again and logs a change before the reset
                // itself is logged.
                reset.call();
                inputField.setText(defaultValue.get());
                UserEventLogger.logUserAction("reset model URL path to default " + defaultValue.get());
            })
            .build();
    }
}
