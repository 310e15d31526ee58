/*
 * Shows a modal About box for the application, owned by the given window. The title joins a
 * translated menu label with the application name. The body is the text from AboutContent plus the
 * footer, laid out by ContentNodeFactory, given a light grey border and placed in a grid pane. OK
 * is the only button added.
 */
package uk.co.mivotor.utils.ui.javafx.dialogs;

import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;
import javafx.stage.Window;

import lombok.RequiredArgsConstructor;

import org.controlsfx.tools.Borders;

import uk.co.mivotor.utils.dialogs.content.AboutContent;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.SystemInfo;

@RequiredArgsConstructor
public class AboutDialog {

  private final Window owner;
  private final SystemInfo systemInfo;
  private final String footerText;

  public void show() {
    Alert alert = DialogFactory.createAlert(owner, Alert.AlertType.NONE);
    alert.initOwner(owner);
    alert.setTitle(UiStrings.translate("menu.help.about") + " " + systemInfo.getApplicationName());
    // A null header removes the header area, so the icon and bordered content fill the dialog.
    alert.setHeaderText(null);
    // An image path with no scheme is resolved against the classpath.
    alert.setGraphic(new ImageView("META-INF/icons/frog_256x256.png"));
    alert.getButtonTypes().add(ButtonType.OK);
    AboutContent aboutContent = new AboutContent(systemInfo, 20, 13);
    Node content =
        Borders.wrap(
                ContentNodeFactory.createContent(aboutContent.generate(), footerText, 450.0, 250.0))
            .lineBorder()
            .color(Color.LIGHTGREY)
            .innerPadding(0.0)
            .build()
            .build();
    GridPane pane = new GridPane();
    pane.add(content, 0, 0);
    alert.getDialogPane().setContent(pane);
    // This blocks until the dialog closes, and the result is ignored.
    alert.showAndWait();
  }
}
