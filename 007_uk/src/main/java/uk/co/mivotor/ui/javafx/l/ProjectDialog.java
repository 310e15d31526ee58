/*
 * Settings dialog used by both the new-project and project-settings flows. populate builds each
 * page's UI and adds it as a child of the given tree item. The root is a placeholder named after
 * the dialog title, and the tree's maximum width is 220.
 */
package uk.co.mivotor.ui.javafx.l;

import javafx.scene.control.TreeItem;
import javafx.stage.Window;

import javax.annotation.Nullable;

import uk.co.mivotor.utils.f.b.SettingItem;
import uk.co.mivotor.utils.f.b.PlaceholderItem;
import uk.co.mivotor.utils.f.b.NoOpWindowState;

final class ProjectDialog extends uk.co.mivotor.utils.f.b.SettingsPage {

    ProjectDialog(String titleKey, @Nullable String summaryKey) {
        super(uk.co.mivotor.ui.a.Translations.translate(titleKey), summaryKey);
    }

    public final void show(Window parent) {
        // Opens with no saved window state. On open, every item is cast to SettingsEntry and told
        // onOpen, so an item of another type would throw ClassCastException.
        super.show(parent, new NoOpWindowState(), null, () -> true, () -> items
                .forEach(item -> ((uk.co.mivotor.utils.f.b.SettingsEntry) item).onOpen()));
    }

    @Override
    protected final double treeMaxWidth() {
        return 220;
    }

    private PlaceholderItem createRoot() {
        return new PlaceholderItem(title);
    }

    private static void addTreeItem(TreeItem<uk.co.mivotor.utils.f.b.SettingsEntry> parent, uk.co.mivotor.utils.f.b.SettingsEntry page) {
        // buildUi runs before the page joins the tree. ProjectDialogPage throws if buildUi is
        // called twice, so each page must be populated only once.
        page.buildUi();
        parent.getChildren().add(new TreeItem<>(page));
    }

    @Override
    protected final void populate(TreeItem treeItem, SettingItem page) {
        addTreeItem(treeItem, (uk.co.mivotor.utils.f.b.SettingsEntry)page);
    }

    @Override
    protected final uk.co.mivotor.utils.f.b.SettingsEntry rootItem() {
        return createRoot();
    }

}
