package uk.co.mivotor.utils.settings;

import java.util.function.BooleanSupplier;

import javafx.scene.control.TreeItem;
import javafx.stage.Window;

import javax.annotation.Nullable;

/**
 * Settings dialog with a plain navigation tree.
 */
public class SimpleSettingsDialog extends SettingsTreeDialog<ConfigNode> {
    /**
     * The constructor.
     */
    public SimpleSettingsDialog(final String title, @Nullable final String initialSelection) {
        // Uses the default size of 900 by 600.
        super(title, initialSelection);
    }

    /**
     * Shows the dialog.
     *
     * @param owner            Receives the dialog.
     * @param allChildrenValid Returns {@code true} if all children are currently valid.
     */
    public final void showDialog(final Window owner, final BooleanSupplier allChildrenValid) {
        // No placement is kept and no reset runs when the primary button is accepted.
        show(owner, new NoOpDialogPolicy(), null, allChildrenValid, () -> {
        });
    }

    /**
     * Creates the root tree node.
     */
    @Override
    protected final ConfigNode createRootNode() {
        return new PlaceholderSettingsNode(title);
    }

    /**
     * Creates a tree item for the specified item.
     *
     * @param item The item.
     */
    @Override
    protected final void addTreeItem(final TreeItem<ConfigNode> root, final ConfigNode item) {
        // Each node is opened before its children, and children are added recursively under a
        // collapsed parent, so the whole subtree is present from the start.
        item.onOpen();
        final var parent = new TreeItem<>(item);
        parent.setExpanded(false);
        item.getChildren3().forEach(child -> addTreeItem(parent, child));
        root.getChildren().add(parent);
    }
}
