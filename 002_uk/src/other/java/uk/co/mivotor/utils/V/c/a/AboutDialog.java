/*
 * Builds and opens an About dialog for the application described by an InstanceRecord. The
 * constructor only stores the owner window, the record and extra text. The work happens in show:
 * it renders the record's details and the text into a bordered node, puts the bundled logo beside
 * it, and hands the row to a DialogBuilder.
 */
package uk.co.mivotor.utils.V.c.a;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.stage.Window;

import org.controlsfx.tools.Borders;

import uk.co.mivotor.utils.V.c.k.id142006137;
import uk.co.mivotor.utils.utils.InstanceRecord;

public final class AboutDialog {
    private final Window window;
    private final InstanceRecord appInfo;
    private final String text;

    public AboutDialog(Window window, InstanceRecord appInfo, String text) {
        this.window = window;
        this.appInfo = appInfo;
        this.text = text;
    }

    public final void show() {
        uk.co.mivotor.utils.j.a.id1986286646 details = new uk.co.mivotor.utils.j.a.id1986286646(appInfo, 20, 13);
        Node content = id142006137.id1986286646(appInfo.getPaths(), details.id1986286646(), text, 450, 250);
        // The first build finishes the light grey line border, and the second turns the Borders
        // chain into the wrapped Node that replaces content.
        content = Borders.wrap(content).lineBorder().color(Color.LIGHTGREY).innerPadding(0).build().build();

        final ImageView logo = new ImageView("META-INF/icons/frog_256x256.png");
        final HBox layout = new HBox(20, logo, content);
        layout.setAlignment(Pos.CENTER);

        new uk.co.mivotor.utils.dialog.DialogBuilder<>(
                window,
                uk.co.mivotor.utils.messages.UiStrings.translate("menu.help.about") + ' ' + appInfo.id1434253325(),
                layout
        ).id185793919();
    }
}
