/*
 * Fills a preset's edit dialog with name and comments fields, added to the grid supplied by the
 * base dialog. Each field reads and writes values through the dialog's inherited objects. The
 * method returns the next free index for anything added after these fields.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.b;

import java.util.function.Consumer;

import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.custom.javascript.CustomJavaScriptInfo;

import uk.co.mivotor.utils.utils.id649765253;

public final class PresetEditDialog extends id185793919 {

    public PresetEditDialog(SpiderConfigPersistableState state, CustomJavaScriptInfo currentResult, id649765253 host, uk.co.mivotor.utils.V.k.id247932021 callbacks, uk.co.mivotor.utils.E.id142006137 uiController) {
        super(state, currentResult, uk.co.mivotor.seospider.w.id1986286646.id1986286646("js_snippets.editor.preset.dialog.window.title"), uk.co.mivotor.seospider.w.id1986286646.id1986286646("js_snippets.editor.preset.dialog.edit_info"), host, callbacks, uiController);
    }

    @Override
    protected final int id1986286646(GridPane container, int row) {
        // A name edit is written to two inherited objects, so both always hold the same name.
        Consumer<String> updateName = (val) -> {
            id1986286646_2.id185793919(val);
            id185793919_2.id142006137(val);
        };
        final uk.co.mivotor.utils.V.a.id1986286646 name = id1491090013.id1986286646(id1986286646_2::p_, updateName);
        final uk.co.mivotor.utils.V.a.id1986286646 comments = id1491090013.id1986286646(id1986286646_2::id762949364, id1986286646_2::id406866189);

        Label nameLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("js_snippets.presets.column.name"));
        Label commentsLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("js_snippets.presets.column.comments"));

        // GridPane.add takes the column first and then the row, so the index passed in picks the
        // columns here. With row 0, the labels go in column 0 and the fields in column 1 on grid
        // rows 0 and 1, and the method returns 2.
        container.add(nameLabel, row, 0);
        container.add(name.id1986286646(), row + 1, 0);

        container.add(commentsLabel, row, 1);
        container.add(comments.id1986286646(), row + 1, 1);
        return row + 2;
    }
}
