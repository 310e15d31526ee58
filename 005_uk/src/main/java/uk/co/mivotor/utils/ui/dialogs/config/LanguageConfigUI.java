/*
 * Builds and shows a dialog for picking the UI language from every Language2 value, then saves the
 * choice when the dialog closes. show creates an instance, fills its dropdown and restart notice,
 * and registers onClosed. onClosed hands saveLanguage to ConfigDialogHelpers: OK only saves,
 * OK-and-restart saves and restarts if the save succeeded, and any other button saves nothing. The
 * static initialLanguage remembers the language seen on the first show call in this JVM, so the
 * notice compares against the language the app started in rather than the last saved one.
 */
package uk.co.mivotor.utils.ui.dialogs.config;

import java.io.IOException;
import java.util.Arrays;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ag.LanguageSettings;
import uk.co.mivotor.utils.ag.Language2;
import uk.co.mivotor.utils.ui.components.ComponentFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.bg.buttons.DialogButtons;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.utils.AppRestarter;

public final class LanguageConfigUI {

    private static final Logger logger = LogManager.getLogger(LanguageConfigUI.class);
    /**
     * Set once, on the first show call, and never reset, so later dialogs compare against it.
     * Example: the dialog is first opened in English and the user saves French without restarting.
     * On reopening, French is selected and the notice is already visible, because French differs
     * from English.
     */
    private static Language2 initialLanguage = null;

    private final LanguageSettings languageManager;
    private final AppRestarter appRestarter;

    private DropDown<Language2> languageDropDown;

    private TextFlow restartNotice;

    private LanguageConfigUI(LanguageSettings languageManager, AppRestarter appRestarter) {
        this.languageManager = languageManager;
        this.appRestarter = appRestarter;
    }

    public static void show(final Window parent, final LanguageSettings languageManager, final AppRestarter appRestarter) {
        final LanguageConfigUI dialog = new LanguageConfigUI(languageManager, appRestarter);

        final String title = UiStrings.translate("configuration.system.language.title");

        final Language2 language = dialog.languageManager.getLanguage();
        if (initialLanguage == null) {
            initialLanguage = language;
        }

        dialog.restartNotice = TextFlows.newTextFlow(UiStrings.translate("configuration.restart_required"));
        dialog.restartNotice.setVisible(!initialLanguage.equals(language));

        dialog.languageDropDown = new DropDown<>(Arrays.asList(Language2.values()), Language2::getLocalizedName);
        dialog.languageDropDown.setSelectedItem(language);
        dialog.languageDropDown.setOnAction(selectedLanguage -> {
            logger.info(() -> "User selected language: " + selectedLanguage);
            // The choice is compared with initialLanguage, not with the saved language, so picking
            // the starting language again hides the notice.
            dialog.restartNotice.setVisible(!selectedLanguage.equals(initialLanguage));
        });

        final GridPane content = ComponentFactory.createGridPane(10);
        content.setPrefWidth(300);
        content.add(new Label(UiStrings.translate("configuration.system.language.info")), 0, 0, 2, 1);
        content.add(new Label(UiStrings.translate("configuration.system.language.language")), 0, 1);
        content.add(dialog.languageDropDown.getNode(), 1, 1);
        content.add(dialog.restartNotice, 0, 2, 2, 1);

        new ButtonDialog(parent, title, content).buttonSet(DialogButtons.RESTART_OK_CANCEL)
                                                .onClose(dialog::onClosed)
                                                .show();

    }

    private void onClosed(ButtonType clickedButton) {
        ConfigDialogHelpers.handleRestartableConfigClosed(clickedButton, this::saveLanguage, appRestarter);
    }

    /**
     * Returns false when the settings store throws IOException, and the helper then skips the
     * restart. The failure is only logged and is not shown to the user.
     */
    private boolean saveLanguage() {
        boolean success = true;
        try {
            languageManager.setLanguage(languageDropDown.getSelectedItem());
        } catch (IOException e) {
            logger.warn("Failed to set language: {}", e, e);
            success = false;
        }
        return success;
    }
}
