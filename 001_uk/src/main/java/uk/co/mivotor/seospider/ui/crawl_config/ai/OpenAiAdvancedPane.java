/*
 * Builds a grid in which each row edits one OpenAI endpoint path held in the system-level config's
 * OpenAI advanced settings: a translated label, a text field and a reset button. addRow builds
 * every row from a getter, a setter and a reset action that writes that path's default, so the
 * rows differ only in key, index and default. Edits write through to the config on each change and
 * are reported to the analytics tracker. A reset writes the default and then reloads the field
 * from the getter.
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
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;

/**
 * UI pane for configuring advanced OpenAI API settings.
 * Provides customizable URL paths for different OpenAI API endpoints
 * including completions, embeddings, moderation, image generation, and model listing.
 */
final class OpenAiAdvancedPane {
  private final AnalyticsTracker notifier;
  private final SystemLevelConfig config;
  private final Node root;

  /**
   * Constructs the OpenAI advanced configuration pane
   *
   * @param notifier analytics tracker for user actions
   * @param config   system level configuration containing OpenAI advanced settings
   */
  OpenAiAdvancedPane(final AnalyticsTracker notifier, final SystemLevelConfig config) {
    this.notifier = notifier;
    this.config = config;

    final GridPane grid = ControlFactory.gridPane(ControlFactory.leftAlignedColumn(), ControlFactory.growingColumn());
    // The getter and setter are method references whose receiver is the advanced config object as
    // it is when this line runs, while the reset lambdas look it up again on every click. The
    // field therefore keeps using the first object even if the config later returns another.
    addRow(grid,
           0,
           "configuration.openai.advanced.list_models_path",
           config.getOpenAiAdvancedConfig()::getListModelsUrl,
           config.getOpenAiAdvancedConfig()::setListModelsUrl,
           () -> config.getOpenAiAdvancedConfig().setListModelsUrl("/v1/models"));
    addRow(grid,
           1,
           "configuration.openai.advanced.completions_path",
           config.getOpenAiAdvancedConfig()::getCompletionsModelUrl,
           config.getOpenAiAdvancedConfig()::setCompletionsModelUrl,
           () -> config.getOpenAiAdvancedConfig().setCompletionsModelUrl("/v1/chat/completions"));
    addRow(grid,
           2,
           "configuration.openai.advanced.embeddings_path",
           config.getOpenAiAdvancedConfig()::getEmbeddingsModelUrl,
           config.getOpenAiAdvancedConfig()::setEmbeddingsModelUrl,
           () -> config.getOpenAiAdvancedConfig().setEmbeddingsModelUrl("/v1/embeddings"));
    addRow(grid,
           3,
           "configuration.openai.advanced.moderation_path",
           config.getOpenAiAdvancedConfig()::getModerationModelUrl,
           config.getOpenAiAdvancedConfig()::setModerationModelUrl,
           () -> config.getOpenAiAdvancedConfig().setModerationModelUrl("/v1/moderations"));
    addRow(grid,
           4,
           "configuration.openai.advanced.image_generation_path",
           config.getOpenAiAdvancedConfig()::getImageGenerationsModelUrl,
           config.getOpenAiAdvancedConfig()::setImageGenerationsModelUrl,
           () -> config.getOpenAiAdvancedConfig().setImageGenerationsModelUrl("/v1/images/generations"));
    root = grid;
  }

  /**
   * Returns the root node of the configuration pane
   *
   * @return the UI node containing all advanced configuration controls
   */
  final Node getNode() {
    return root;
  }

  private void addRow(final GridPane grid,
                      final int row,
                      final String translationKey,
                      final Supplier<String> getter,
                      final Consumer<String> setter,
                      final Action reset) {
    final Node label = createLabel(translationKey);
    // The label shows Messages.translate of the key, while the tracking text uses translateRaw of
    // the same key.
    final String labelText = Messages.translateRaw(translationKey);
    final TextField textField = createField(getter.get(), setter, labelText);
    final Button resetButton = createResetButton(reset, getter, textField, labelText);

    // The columns are label at 0, field at 1 and reset button at 2, and the row index places the
    // row. For example, the embeddings path is row 2.
    grid.add(label, 0, row);
    grid.add(textField, 1, row);
    grid.add(resetButton, 2, row);
  }

  private static Node createLabel(final String translationKey) {
    return new Label(Messages.translate(translationKey));
  }

  private TextField createField(final String value, final Consumer<String> setter, final String labelText) {
    final ClearableTextField clearableTextField = new ClearableTextField();
    // The grid receives the inner field from getField; the ClearableTextField wrapper itself is
    // never added.
    final TextField textField = clearableTextField.getField();

    // The stored value is set before the listener is attached, so loading it neither tracks nor
    // writes back to the config.
    textField.setText(value);
    // Every text change both tracks and calls the setter. For example, typing three characters
    // fires three tracking events and three writes. The message goes to the tracker as a supplier
    // and is formatted only if the tracker calls it.
    textField.textProperty().addListener((observable, oldValue, newValue) -> {
      notifier.track(() -> "Change %s to value %s".formatted(labelText, newValue));
      setter.accept(newValue);
    });

    return textField;
  }

  private Button createResetButton(final Action action,
                                   final Supplier<String> getter,
                                   final TextField textField,
                                   final String labelText) {
    return new ButtonBuilder().text(UiStrings.translate("button.reset_to_default"))
        .graphic(FontAwesome.Glyph.UNDO)
        .eventHandler(() -> {
          notifier.track(() -> "Reset %s to default".formatted(labelText));
          // The reset action writes the default first, so the getter then returns it. setText then
          // fires the field listener when the text differs, which tracks a change and writes the
          // same default once more.
          action.call();
          textField.setText(getter.get());
        })
        .build();
  }
}
