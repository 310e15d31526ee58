package uk.co.mivotor.ui.javafx.h;

import java.util.List;
import java.util.Optional;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import uk.co.mivotor.analyser.project.fileimporter.DialogButton;
import uk.co.mivotor.analyser.project.fileimporter.SiteUrlSetter;
import uk.co.mivotor.utils.bg.controls.AutoCompleteTextField;
import uk.co.mivotor.utils.W.d.b.DialogType;

/**
 * EnterSiteUrlDialog.java
 * 
 * Prompts the user to enter a URL when a file does not contain one.
 */
public final class EnterSiteUrlDialog extends DialogButtons {

    /**
     * Shows the site-URL dialog and delegates the entered URL to the importer.
     *
     * @param window      the parent window
     * @param dialogs     system-provided dialog factories and button types
     * @param title       the title of the importer used to build the dialog title
     * @param userAgent   the user agent providing the URL suggestions
     * @param buttonTypes the buttons to display
     * @param importer    the file importer that receives the user-set URL
     */
    public static void show(Window window,
                            DialogType dialogs,
                            String title,
                            uk.co.mivotor.analyser.user_agent.SaveDirectorySettings userAgent,
                            List<DialogButton> buttonTypes,
                            SiteUrlSetter importer) {
        var newUrlField = createUrlField(userAgent);

        var vbox = new VBox(10.0);
        vbox.getChildren().addAll(
                new Label(uk.co.mivotor.ui.a.Translations.translate("dialog.fileimport.entersiteurl")),
                newUrlField
        );

        Node content = uk.co.mivotor.utils.W.d.b.a.DialogContent.create(dialogs.getKind(), title, vbox);
        // Deferred with runLater so the focus request runs after the dialog is built and shown;
        // requesting focus before the node is in a showing window has no effect.
        Platform.runLater(newUrlField::requestFocus);

        Optional<ButtonType> result = new uk.co.mivotor.utils.W.d.b.DialogBuilder(
                dialogs.getAlertType(),
                window,
                uk.co.mivotor.ui.a.Translations.translate("dialog.fileimport.nositeurlfound"),
                content
        ).buttons(toButtonTypes(buttonTypes))
                .showAndWait();
        // A dismissed dialog (closed without pressing a button) yields an empty result; the first
        // of the given button types is then used so the importer always receives a choice.
        if (result.isEmpty()) {
            result = Optional.of(toButtonTypeList(buttonTypes).getFirst());
        }

        // The text is read after the dialog closes, so the importer gets whatever the user last
        // typed, which may be blank.
        importer.userSetSiteUrl(newUrlField.getText(), constantFor(result.get()));

    }

    private static AutoCompleteTextField createUrlField(uk.co.mivotor.analyser.user_agent.SaveDirectorySettings userAgent) {
        List<String> urls = userAgent.getRecentUrls().load();
        var newUrlField = new AutoCompleteTextField(
                10,
                urls,
                value -> userAgent.getRecentUrls().remove(value),
                () -> userAgent.getRecentUrls().clear()
        );
        newUrlField.setPromptText("https://www.example.com");

        newUrlField.setPrefWidth(450);
        // Preselects the first suggestion only when the user agent has any; with no suggestions
        // the field stays empty and shows the prompt text.
        if(!urls.isEmpty()){
            newUrlField.setTextQuietly(urls.getFirst());
        }
        return newUrlField;
    }


}
