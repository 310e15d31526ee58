package uk.co.mivotor.ui.javafx.h;

import java.util.List;
import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

import uk.co.mivotor.analyser.g.Protocol;
import uk.co.mivotor.analyser.project.fileimporter.SiteProtocolListener;
import uk.co.mivotor.analyser.project.fileimporter.DialogButton;
import uk.co.mivotor.utils.W.d.b.DialogType;
import uk.co.mivotor.utils.W.f.b.TextFlows;

/**
 * ProtocolChoiceDialog.java
 *
 * Prompts the user to choose HTTP or HTTPS when a file does not specify a protocol.
 */
public final class ProtocolChoiceDialog extends DialogButtons {

    /**
     * Shows the protocol-choice dialog and delegates the selected protocol to the importer.
     *
     * @param window  the parent window
     * @param dialogs system-provided dialog factories and button types
     * @param title   the title of the importer used to build the dialog title
     * @param text    the header message shown to ask for the protocol
     * @param options the buttons to display
     * @param importer the file importer that receives the user-selected protocol
     */
    public static void show(
            Window window,
            DialogType dialogs,
            String title,
            String text,
            List<DialogButton> options,
            SiteProtocolListener importer) {
        ToggleGroup protocolsGroup = new ToggleGroup();
        RadioButton httpButton = new RadioButton(Protocol.HTTP.toString());
        httpButton.setToggleGroup(protocolsGroup);
        httpButton.setUserData(Protocol.HTTP);
        RadioButton httpsButton = new RadioButton(Protocol.HTTPS.toString());
        httpsButton.setToggleGroup(protocolsGroup);
        httpsButton.setUserData(Protocol.HTTPS);
        //HTTPS is selected by default.
        protocolsGroup.selectToggle(httpsButton);

        TextFlow flow = TextFlows.createTextFlow(text);
        VBox vBox = new VBox(10, flow, httpButton, httpsButton);
        // The fixed preferred width lets the text flow wrap instead of stretching the dialog to
        // one long line.
        vBox.setPrefWidth(600.0);

        Node content = uk.co.mivotor.utils.W.d.b.a.DialogContent.create(dialogs.getKind(), title, vBox);
        var alert = new uk.co.mivotor.utils.W.d.b.DialogBuilder(
                dialogs.getAlertType(),
                window,
                dialogs.getTitle(),
                content
        ).buttons(toButtonTypes(options))
                .build();

        // keep the dialog pane at least as tall as its preferred height
        alert.getDialog().getDialogPane().setMinHeight(Double.NEGATIVE_INFINITY);

        Optional<ButtonType> result = alert.showAndWait();
        // Closing the window without a button gives an empty result; the first option then stands
        // in so the importer is always told what to do.
        if (result.isEmpty()) {
            result = Optional.of(toButtonTypeList(options).get(0));
        }
        // One radio button is always selected because HTTPS is preselected and a toggle group
        // cannot be cleared by clicking, so the user data cast here is never taken from a null
        // toggle.
        importer.userSetSiteProtocol((Protocol) protocolsGroup.getSelectedToggle().getUserData(), constantFor(result.get()));

    }

}
