/*
 * Builds and shows the About dialog. HTML generated from the system info goes into a light-grey
 * bordered view beside the application icon. That row goes to DialogBuilder with a translated
 * title plus the application name. Nothing is cached, so each show call builds fresh content.
 */
package uk.co.mivotor.utils.ui.dialogs.about;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.stage.Window;

import org.controlsfx.tools.Borders;

import uk.co.mivotor.utils.dialogs.content.AboutContent;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.dialogs.DialogBuilder;
import uk.co.mivotor.utils.ui.dialogs.util.HtmlDisplayUtils;
import uk.co.mivotor.utils.utils.SystemInfo;

public class AboutDialog {

	private final Window owner;
	private final SystemInfo systemInfo;
	private final String title;

	public AboutDialog(final Window owner, final SystemInfo systemInfo, final String title) {
		this.owner = owner;
		this.systemInfo = systemInfo;
		this.title = title;
	}

	public void show() {
		var aboutContent = new AboutContent(systemInfo, 20, 13);

		// Borders needs two build calls: the first finishes the line border, and the second wraps
		// the node and returns it. Zero inner padding keeps the HTML flush with the border.
		var wrappedNode = Borders.wrap(HtmlDisplayUtils.create(aboutContent.generate(), title, 450, 250))
				.lineBorder()
				.color(Color.LIGHTGREY)
				.innerPadding(0)
				.build()
				.build();

		// An HBox spacing of 20 pixels separates the icon on the left from the bordered text.
		var content = new HBox(
				20,
				new ImageView("META-INF/icons/frog_256x256.png"),
				wrappedNode
		);
		content.setAlignment(Pos.CENTER);

		// The title joins the translated menu label and the application name with one space; show
		// is called, so this method does not wait for the dialog to close.
		new DialogBuilder<>(
				owner,
				UiStrings.translate("menu.help.about") + " " + systemInfo.getApplicationName(),
				content
		).show();
	}
}
