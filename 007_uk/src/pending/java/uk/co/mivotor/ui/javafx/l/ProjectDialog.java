package uk.co.mivotor.ui.javafx.l;

import javafx.scene.control.TreeItem;
import javafx.stage.Window;

import javax.annotation.Nullable;

import uk.co.mivotor.utils.f.b.id134565044;
import uk.co.mivotor.utils.f.b.id491830274;
import uk.co.mivotor.utils.f.b.id647078399;

final class ProjectDialog extends uk.co.mivotor.utils.f.b.SettingsPage {

    ProjectDialog(String titleKey, @Nullable String summaryKey) {
        super(uk.co.mivotor.ui.a.Translations.translate(titleKey), summaryKey);
    }

    public final void show(Window parent) {
        // Applies to every page only when the dialog is accepted; the validation step always
        // returns true.
        super.show(parent, new id647078399(), null, () -> true, () -> id1162298492
                .forEach(uk.co.mivotor.utils.f.b.id2067973746::id647078399));
    }

    @Override
    protected final double treeMaxWidth() {
        // Fixed width of 220 for the page tree.
        return 220;
    }

    private id491830274 createRoot() {
        return new id491830274(id);
    }

    private static void addTreeItem(TreeItem<uk.co.mivotor.utils.f.b.id2067973746> parent, uk.co.mivotor.utils.f.b.id2067973746 page) {
        // Each page builds its UI as it is added, so adding the same page twice throws.
        page.id1792046545();
        parent.getChildren().add(new TreeItem<>(page));
    }

    @Override
    protected final void populate(TreeItem treeItem, id134565044 page) {
        addTreeItem(treeItem, (uk.co.mivotor.utils.f.b.id2067973746)page);
    }

    @Override
    protected final uk.co.mivotor.utils.f.b.id2067973746 rootItem() {
        return createRoot();
    }

}
