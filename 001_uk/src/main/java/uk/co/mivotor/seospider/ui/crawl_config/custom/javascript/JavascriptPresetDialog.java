/*
 * Editor dialog for a JavaScript preset that reuses CustomJavaScriptEditor with its own window
 * title and help text. It adds only two text inputs to the grid. One edits the label and also
 * copies it into the code editor's title, and the other edits the id. The caller passes the
 * starting position in the grid, and layoutFields returns where the next fields should go.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.javascript;

import java.util.function.Consumer;

import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.custom.javascript.CustomJavaScriptInfo;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.presets_list.TextInputFactory;
import uk.co.mivotor.utils.store.StringStore;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.utils.AppDirs;

public final class JavascriptPresetDialog extends CustomJavaScriptEditor {
    public JavascriptPresetDialog(SpiderConfigPersistableState state,
                                  CustomJavaScriptInfo scriptInfo,
                                  AppDirs appDirs,
                                  Theme theme,
                                  StringStore history) {
        super(state, scriptInfo, Messages.translate("js_snippets.editor.preset.dialog.window.title"),
                Messages.translate("js_snippets.editor.preset.dialog.edit_info"),
                appDirs,
                theme,
                history);
    }

    @Override
    protected final int layoutFields(final GridPane grid, final int rowNo) {
        // A label edit updates both the stored info and the editor title, so the title follows the
        // name as it is typed.
        final Consumer<String> onLabelChanged = s -> {
            scriptInfo.setLabel(s);
            codeEditor.setTitleDetail(s);
        };
        final ExpandableTextField title = TextInputFactory.create(scriptInfo::getLabel, onLabelChanged);
        final ExpandableTextField id = TextInputFactory.create(scriptInfo::getId, scriptInfo::setId);
        final Label titleLabel = new Label(Messages.translate("js_snippets.presets.column.name"));
        final Label idLabel = new Label(Messages.translate("js_snippets.presets.column.comments"));
        grid.add(titleLabel, rowNo, 0);
        grid.add(title.updateEnabled(), rowNo + 1, 0);
        grid.add(idLabel, rowNo, 1);
        grid.add(id.updateEnabled(), rowNo + 1, 1);
        // Returns rowNo plus two, so the caller continues after the two entries added here.
        return rowNo + 2;
    }
}
