/*
 * Shows an "about" window for the application. It builds HTML from the application info and
 * renders it in a 550 by 250 view with a light grey line border. It places that view beside an
 * icon and opens the pair in a non-modal-style call through DialogBuilder. The constructor only
 * stores its arguments, and each call to show builds a fresh dialog.
 */
package uk.co.mivotor.utils.dialog.about;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.stage.Window;

import org.controlsfx.tools.Borders;

import uk.co.mivotor.utils.about.opensource.AboutHtml;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.dialog2.DialogBuilder;
import uk.co.mivotor.utils.dialogs.support.HtmlViewFactory;
import uk.co.mivotor.utils.utils.AppInfo;

public final class AboutDialog {
	private final Window owner;
	private final AppInfo appInfo;
	private final String windowTitle;

	public AboutDialog(Window owner, AppInfo appInfo, String windowTitle) {
		this.owner = owner;
		this.appInfo = appInfo;
		this.windowTitle = windowTitle;
	}

	public final void show() {
		// The two numeric arguments are passed through to AboutHtml unchanged, and the HTML it
		// builds is rendered by the view below.
		AboutHtml aboutHtml = new AboutHtml(appInfo, 20, 13);

		final int aboutWidth = 550;
		final int aboutHeight = 250;
		final String html = aboutHtml.buildHtml();
		final Node wv = Borders.wrap(HtmlViewFactory.createView(appInfo.getHostInfo(), html, windowTitle, aboutWidth, aboutHeight))
				.lineBorder().color(Color.LIGHTGREY)
				.innerPadding(0)
				.build().build();

		// The 20 is the horizontal gap between icon and HTML view, and a path without a URL scheme
		// makes Image look the icon up on the classpath.
		HBox box = new HBox(20, new ImageView("META-INF/icons/frog_256x256.png"), wv);
		box.setAlignment(Pos.CENTER);

		// The title is the localized about label, a space and the version. No buttons are
		// configured, so the builder falls back to a single OK button and a no-op result handler.
		final DialogBuilder<?> dialogBuilder1 =
				new DialogBuilder<>(owner,
						Messages.get("menu.help.about") + " " + appInfo.getVersion(),
						box);
		dialogBuilder1.show();
	}
}
