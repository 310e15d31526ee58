/*
 * Hosts caller-supplied content in a VBox placed in column 0, row 3 of the progress dialog's grid,
 * and resizes the dialog window to fit whenever that content is replaced.
 */
package uk.co.mivotor.utils.ui.dialogs.progress;

import javafx.beans.value.ChangeListener;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import uk.co.mivotor.utils.utils.Progress;

final class ExtendedInfoBehaviour implements ProgressDialogBehaviour
{
	private final Alert alert;
	private final VBox container;

	ExtendedInfoBehaviour(final Alert 	alert,
						  final GridPane 	pane,
						  final int		 	row)
	{
		this.container	= new VBox();
		this.alert		= alert;

		pane.add(this.container, 0, 3);
	}

	@Override
	public final void setExtendedInfo(final Region	layout)
	{
		container.getChildren().setAll(layout);

		Scene scene;

		// Before the dialog is first shown the pane has no scene, so resizing is deferred to a
		// listener that fires when a scene is attached.
		if ((scene = alert.getDialogPane().getScene()) != null)
		{
			((Window)scene.windowProperty().get()).sizeToScene();
		}
		else
		{
			alert.getDialogPane()
					.sceneProperty()
					.addListener((ChangeListener<Scene>) (observable, oldScene, newScene) -> ((Window)newScene.windowProperty()
							.get()).sizeToScene());
		}
	}

	@Override
	public final void updateProgress(final Progress	progress) {}

	@Override
	public final void cancelled() {}
}
