/*
 * Shows the new-project dialog, whose five pages are all built over the same ProjectInfo. Only OK
 * logs the project summary and passes that ProjectInfo to onAccept; any other button leaves the
 * callback uncalled.
 */
package uk.co.mivotor.ui.javafx.l;

import java.util.function.Consumer;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class NewProjectDialog {

    private static final Logger logger = LogManager.getLogger(NewProjectDialog.class);

    /**
     * Not instantiable; the class is used only through the static show.
     */
    private NewProjectDialog() {}

    public static void show(Window parent, ProjectInfo info, Consumer<ProjectInfo> onAccept) {
        final ProjectDialog dialog = new ProjectDialog("dialog.project.new.title",
            uk.co.mivotor.ui.a.Translations.translate("dialog.project.new.general.title"));
        dialog.addItem(new uk.co.mivotor.ui.javafx.l.a.GeneralSettingsPage(info));
        dialog.addItem(new uk.co.mivotor.ui.javafx.l.a.UserAgentsPane(parent, info));
        dialog.addItem(new uk.co.mivotor.ui.javafx.l.a.IncludePage(info));
        dialog.addItem(new uk.co.mivotor.ui.javafx.l.a.ExcludePage(info));
        dialog.addItem(new uk.co.mivotor.ui.javafx.l.a.RemoveParametersPage(info));
        // The button type is compared by identity with ButtonType.OK, so cancel or close buttons
        // do nothing here.
        dialog.setButtonHandler(t -> {if (t == ButtonType.OK) {
            logger.info(() -> "Creating new project " + info.describe());
            onAccept.accept(info);
        }});
        dialog.show(parent);
    }
}
