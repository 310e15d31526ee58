/*
 * Builds a form for five model endpoint URL paths kept on config.id896187477(): model list, chat
 * completions, embeddings, moderation and image generation. Each path gets a grid row with a
 * label, a text field and a reset button. The field is filled once from a getter, and each edit is
 * pushed through a setter. Reset writes the row's default through the config and then reloads the
 * field from the getter.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

import org.controlsfx.glyphfont.FontAwesome;

final class OpenAiAdvancedPane {

    private final seo.spider.config.SystemLevelConfig config;

    private final Node node;

    OpenAiAdvancedPane(final seo.spider.config.SystemLevelConfig config) {

        this.config = config;

        final var grid = uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(
            uk.co.mivotor.utils.bg.controls.ControlFactory.leftAlignedColumn(),
            uk.co.mivotor.utils.bg.controls.ControlFactory.growingColumn()
        );

        // List models
        final var listLabel = uk.co.mivotor.seospider.i18n.Messages.translate("configuration.openai.advanced.list_models_path");
        // These method references bind to the object id896187477() returns now; later reads and
        // writes go to that same object.
        final Supplier<String> input = this.config.id896187477()::id142006137;
        final Consumer<String> output = this.config.id896187477()::id142006137;
        final var listDefault = "/v1/models";
        // Unlike input and output, this lambda calls id896187477() again each time reset runs.
        final uk.co.mivotor.utils.progress.Action defaults = () -> this.config.id896187477().id142006137(listDefault);
        addRow(grid, 0, listLabel, input, output, defaults);

        // Chat models
        final var chatLabel = uk.co.mivotor.seospider.i18n.Messages.translate("configuration.openai.advanced.completions_path");
        final Supplier<String> chatInput = this.config.id896187477()::id185793919;
        final Consumer<String> chatOutput = this.config.id896187477()::id185793919;
        final var chatDefault = "/v1/chat/completions";
        final uk.co.mivotor.utils.progress.Action chatDefaults = () -> this.config.id896187477().id185793919(
                                                                                                               chatDefault);
        addRow(grid, 1, chatLabel, chatInput, chatOutput, chatDefaults);

        // Embedding models
        final var embeddingsLabel = uk.co.mivotor.seospider.i18n.Messages.translate("configuration.openai.advanced.embeddings_path");
        final Supplier<String> embeddingsInput = this.config.id896187477()::id406866189;
        final Consumer<String> embeddingsOutput = this.config.id896187477()::id406866189;
        final var embeddingsDefault = "/v1/embeddings";
        final uk.co.mivotor.utils.progress.Action embeddingsDefaults = () -> this.config.id896187477().id406866189(
                                                                                                                             embeddingsDefault);
        addRow(grid, 2, embeddingsLabel, embeddingsInput, embeddingsOutput, embeddingsDefaults);

        // Moderation models
        final var moderationLabel = uk.co.mivotor.seospider.i18n.Messages.translate("configuration.openai.advanced.moderation_path");
        final Supplier<String> moderationInput = this.config.id896187477()::id;
        final Consumer<String> moderationOutput = this.config.id896187477()::id;
        final var moderationDefault = "/v1/moderations";
        final uk.co.mivotor.utils.progress.Action moderationDefaults = () -> this.config.id896187477().id(
                                                                                                                          moderationDefault);
        addRow(grid, 3, moderationLabel, moderationInput, moderationOutput, moderationDefaults);

        // Image models
        final var imageLabel = uk.co.mivotor.seospider.i18n.Messages.translate("configuration.openai.advanced.image_generation_path");
        final Supplier<String> imageInput = this.config.id896187477()::id234677204;
        final Consumer<String> imageOutput = this.config.id896187477()::id234677204;
        final var imageDefault = "/v1/images/generations";
        final uk.co.mivotor.utils.progress.Action imageDefaults = () -> this.config.id896187477().id234677204(imageDefault);
        addRow(grid, 4, imageLabel, imageInput, imageOutput, imageDefaults);

        this.node = grid;
    }

    final Node getNode() {
        return node;
    }

    /**
     * Columns are fixed: label at 0, field at 1, reset button at 2; row picks the grid line, 0 to
     * 4 here.
     */
    private static void addRow(final GridPane pane,
                               final int row,
                               final String label,
                               final Supplier<String> inputValue,
                               final Consumer<String> output,
                               final uk.co.mivotor.utils.progress.Action defaults) {
        final var fieldLabel = label(label);
        final var textField = urlField(inputValue.get(), output);
        final var resetButton = resetButton(defaults, inputValue, textField);
        pane.add(fieldLabel, 0, row);
        pane.add(textField, 1, row);
        pane.add(resetButton, 2, row);
    }

    private static Node label(final String title) {
        return new Label(title);
    }

    private static TextField urlField(final String value, final Consumer<String> output) {
        final var field = new uk.co.mivotor.utils.bg.controls.ClearableTextField();
        // The text is set before the listener is added, so the starting value is neither written
        // back nor logged.
        field.getField().setText(value);
        // Fires on every text change, each keystroke included, so the config is updated and a user
        // action logged per character.
        field.getField().textProperty()
            .addListener((base, old, current) -> {
                uk.co.mivotor.utils.logging.UserEventLogger.logUserAction("changed model URL path to " + current);
                output.accept(current);
            });
        return field.getField();
    }

    /**
     * Order matters: reset.call() stores the default first, so defaultValue.get() then reads the
     * default back from the config rather than a literal. For the chat row, the field then shows
     * "/v1/chat/completions".
     */
    private static Button resetButton(final uk.co.mivotor.utils.progress.Action reset,
                                      final Supplier<String> defaultValue,
                                      final TextField target) {
        final var button = new uk.co.mivotor.utils.ui.components.ButtonBuilder()
            .id1986286646(uk.co.mivotor.utils.messages.UiStrings.translate("button.reset_to_default"))
            .id1986286646(FontAwesome.Glyph.UNDO)
            .id1986286646((uk.co.mivotor.utils.progress.Action) () -> {
                reset.call();
                // This setText also triggers the field listener, which writes the same value to
                // the config again and logs a change before the reset message is logged.
                target.setText(defaultValue.get());
                uk.co.mivotor.utils.logging.UserEventLogger.logUserAction("reset model URL path to default "
                    + defaultValue.get());
            })
            .id();
        return button;
    }

}
