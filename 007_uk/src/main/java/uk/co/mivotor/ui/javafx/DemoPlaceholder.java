/*
 * Supplies a ProjectDropPane over a table node, passing the caller's demo text and opener along
 * with translated drag-and-drop and demo-import texts. It names demo/demo.log as its demo
 * resource. Files given to importFiles are handed to context.openFiles.
 */
package uk.co.mivotor.ui.javafx;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

public final class DemoPlaceholder extends ProjectDropPane {

    public DemoPlaceholder(
            final String demoText,
            final Node table,
            final MainWindow lifecycle,
            final uk.co.mivotor.ui.javafx.u.ProjectContext filterBridge,
            final Consumer<uk.co.mivotor.utils.W.i.ThemeListener> projectOpener) {

        super(table,
                lifecycle,
                filterBridge,
                demoText,
                projectOpener,
                uk.co.mivotor.ui.a.Translations.translate("table.placeholder.draganddrop"),
                uk.co.mivotor.ui.a.Translations.translate("table.placeholder.draganddrop.detail"),
                uk.co.mivotor.ui.a.Translations.translate("table.placeholder.importdemo"));
    }

    @Override
    protected String getDemoResourceName() {
        return "demo/demo.log";
    }

    @Override
    protected void importFiles(final List<File> files) {
        context.openFiles(files);
    }
}
