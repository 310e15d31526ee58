/*
 * Reusable settings dialog for an existing project. Each show clears the previous pages, takes
 * copy() of the supplied config, and builds the five pages on that object. Only OK hands the
 * edited object to onApply, and other buttons drop it.
 */
package uk.co.mivotor.ui.javafx.l;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.workspace.AnalyserWorkspaceConfig;

public final class ProjectSettingsDialog {

    private final Window owner;
    private final Supplier<ProjectConfig> configSupplier;
    private final AnalyserWorkspaceConfig workspaceConfig;
    private final Consumer<ProjectConfig> onApply;
    private final ProjectDialog dialog;

    public ProjectSettingsDialog(
        Window owner,
        Supplier<ProjectConfig> configSupplier,
        AnalyserWorkspaceConfig workspaceConfig,
        Consumer<ProjectConfig> onApply) {
        this.owner = owner;
        this.configSupplier = configSupplier;
        this.workspaceConfig = workspaceConfig;
        this.onApply = onApply;
        this.dialog = new ProjectDialog("menu.project.settings.dialog.title", null);
    }

    public final void show(String initialPageId) {
        // The dialog object outlives each show, so without clearing, pages from earlier opens
        // would pile up.
        dialog.clearItems();

        // The supplier is read on every show, so each open starts from the config as it is at that
        // moment.
        ProjectConfig projectConfig = configSupplier.get().copy();

        // Only the general page receives initialPageId.
        dialog.addItem(new uk.co.mivotor.ui.javafx.l.a.GeneralSettingsPage(projectConfig, initialPageId));
        dialog.addItem(new uk.co.mivotor.ui.javafx.l.a.UserAgentsPane(workspaceConfig, projectConfig));
        dialog.addItem(new uk.co.mivotor.ui.javafx.l.a.IncludePage(projectConfig));
        dialog.addItem(new uk.co.mivotor.ui.javafx.l.a.ExcludePage(projectConfig));
        dialog.addItem(new uk.co.mivotor.ui.javafx.l.a.RemoveParametersPage(projectConfig));
        dialog.setButtonHandler(t -> {if (t == ButtonType.OK) onApply.accept(projectConfig);});

        dialog.show(owner);
    }

}
