/*
 * Specialises the JavaScript editor dialog for editing a preset. It supplies the preset window
 * title and info text, and adds name and comment fields after the shared controls in the bottom
 * row.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.browser;

import java.util.function.Consumer;

import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.custom.javascript.CustomJavaScriptInfo;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.context.UiContext;
import uk.co.mivotor.utils.utils.ProductDirs;
import uk.co.mivotor.utils.ui.theme.Theme;

public final class PresetsDialog extends JavaScriptEditorDialog {

  public PresetsDialog(
      final SpiderConfigPersistableState config,
      final CustomJavaScriptInfo info,
      final ProductDirs productDirs,
      final Theme theme,
      final UiContext uiContext
  ) {
    super(config, info, Messages.get("js_snippets.editor.preset.dialog.window.title"), Messages.get("js_snippets.editor.preset.dialog.edit_info"), productDirs, theme, uiContext);
  }

  @Override
  protected final int buildContent(final GridPane gridPane, int column) {

    // Editing the name updates both the stored info and the editor's title label, so the title
    // follows the preset name as it changes.
    final Consumer<String> setNameAndSuffix = s -> {
      this.info.setName(s);
      super.editorPane.setTitleSuffix(s);
    };
    final var presetNamePopoverTextField = JavaScriptSnippetUtils.createEditorPopOver(this.info::getName, setNameAndSuffix);
    final var presetCommentsPopoverTextField = JavaScriptSnippetUtils.createEditorPopOver(this.info::getComments, this.info::setComments);

    final var nameLabel = new Label(Messages.get("js_snippets.presets.column.name"));
    final var commentLabel = new Label(Messages.get("js_snippets.presets.column.comments"));

    // Name and comments stack in rows 0 and 1 of the same two columns, so the grid grows by two
    // columns, not four. For example, column 5 puts the labels at 5 and the fields at 6, and the
    // method returns 7.
    gridPane.add(nameLabel, column, 0);
    gridPane.add(presetNamePopoverTextField.getTextField(), column + 1, 0);
    gridPane.add(commentLabel, column, 1);
    gridPane.add(presetCommentsPopoverTextField.getTextField(), column + 1, 1);

    return column + 2;
  }


}
