/*
 * Builds and shows the application's About dialog: an HTML panel made from the app info and a
 * caller-supplied body, framed by a light grey line border and placed to the right of a logo image
 * loaded from the classpath. The owner, app info and body are fixed at construction, and each call
 * to show builds a fresh node tree and a new dialog.
 */
package uk.co.mivotor.utils.W.d.a;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.stage.Window;

import org.controlsfx.tools.Borders;

import uk.co.mivotor.utils.W.d.m.HtmlNodes;
import uk.co.mivotor.utils.utils.AppInfo;

public class AboutDialog {

    private final Window owner;
    private final AppInfo appInfo;
    private final String body;

    public AboutDialog(Window owner, AppInfo appInfo, String body) {
        this.owner = owner;
        this.appInfo = appInfo;
        this.body = body;
    }

    public final void show() {
        String logoPath = "META-INF/icons/frog_256x256.png";

        // The HTML text comes from the app info; HtmlNodes turns it, the log folder info and the
        // caller's body into the panel node.
        uk.co.mivotor.utils.k.a.AboutHtmlBuilder wveThanks = new uk.co.mivotor.utils.k.a.AboutHtmlBuilder(appInfo, 20, 13);
        Node thanksDialog = HtmlNodes.create(appInfo.getLogFolderInfo(), wveThanks.buildHtml(), body, 550.0, 250.0);
        Node border = Borders.wrap(thanksDialog)
                .lineBorder()
                .color(Color.LIGHTGREY)
                .innerPadding(0)
                .build()
                .build();

        // ClassLoader.getResource returns null when the icon is not on the classpath, so
        // toExternalForm then throws a NullPointerException.
        ImageView logo = new ImageView(AboutDialog.class.getClassLoader().getResource(logoPath).toExternalForm());
        HBox topBox = new HBox(20, logo, border);
        topBox.setAlignment(Pos.CENTER);

        // The window title is the localized About menu text, a space, then the app version.
        uk.co.mivotor.utils.dialog.DialogBuilder<?> dialog = new uk.co.mivotor.utils.dialog.DialogBuilder<>(owner,
                uk.co.mivotor.utils.x.Messages.getString("menu.help.about") + " " + appInfo.getVersion(), topBox);

        dialog.show();
    }
}
