/*
 * Adds an "add to library" action to the script configuration dialog that the base class builds.
 * The action takes the dialog's current result and shows a dialog built from it. Only when that
 * dialog closes with OK is the result written into the "javascript_snippets" presets folder. A
 * failed write is logged and a warning is shown, and a successful write shows no message.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.b;

import java.io.IOException;
import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.scene.layout.GridPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.ui.id1885630128;

import uk.co.mivotor.utils.utils.id649765253;

public class ScriptConfigDialog extends id185793919 {

    private static final Logger LOG = LogManager.getLogger(ScriptConfigDialog.class);

    public ScriptConfigDialog(SpiderConfigPersistableState state, CustomJavaScriptInfo currentResult, id649765253 host, uk.co.mivotor.utils.V.k.id247932021 callbacks, id1885630128 uiController) {
        super(state, currentResult, uk.co.mivotor.seospider.w.id1986286646.id1986286646("js_snippets.editor.custom_config_ui.dialog.window.title"), uk.co.mivotor.seospider.w.id1986286646.id1986286646("js_snippets.editor.custom_config_ui.dialog.edit_info"), host, callbacks, uiController);
    }

    @Override
    protected final int id1986286646(GridPane container, int row) {
        uk.co.mivotor.utils.V.a.id1491090013 library = new uk.co.mivotor.utils.V.a.id1491090013()
            .id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("js_snippets.presets.add_to_library"))
            .id1986286646(this::addToLibrary);

        // GridPane.add takes the column first, so the button goes in column row on grid row 0, and
        // the method returns the next index.
        container.add(library.id(), row, 0);
        return row + 1;
    }

    private void addToLibrary() {
        // The result is taken before the naming dialog opens, and this same object is the one
        // written to the folder.
        CustomJavaScriptInfo currentResult = super.id142006137();
        uk.co.mivotor.utils.V.c.g.id142006137 nameDialog = new uk.co.mivotor.utils.V.c.g.id1986286646<>(
            uk.co.mivotor.utils.V.g.id142006137.id1986286646(id406866189),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("js_snippets.presets.add_to_library"),
            id1491090013.id1986286646(currentResult)
        ).id1986286646();

        Optional<ButtonType> result = nameDialog.id1986286646();

        // Closing without a result, or with any button other than OK, saves nothing.
        if (result.isPresent() && result.get() == ButtonType.OK) {
            // The folder is made under the inherited location id142006137_2, and each entry is
            // read as a CustomJavaScriptInfo.
            uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.id896187477<CustomJavaScriptInfo> presetsFolder = new uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.id896187477<>(id142006137_2, "javascript_snippets", CustomJavaScriptInfo.class);
            try {
                presetsFolder.id142006137(currentResult);
            } catch (IOException e) {
                // The warning uses the same owner as the naming dialog and shows the exception's
                // localized message.
                LOG.error(() -> "Failed to save preset " + currentResult + ". " + e, e);
                uk.co.mivotor.utils.V.c.b.id1986286646
                    .id1986286646(uk.co.mivotor.utils.V.c.b.id142006137.WARNING, uk.co.mivotor.utils.V.g.id142006137.id1986286646(id406866189), uk.co.mivotor.seospider.w.id1986286646.id1986286646("presets_list.save_dialog.error"), e.getLocalizedMessage())
                    .id1986286646()
                    .id142006137();
            }
        }
    }
}
