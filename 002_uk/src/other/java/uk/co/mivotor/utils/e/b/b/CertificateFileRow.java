/*
 * Builds a one-line view for a certificate file. It holds the file name, a node made with
 * Priority.ALWAYS, a hint built from the certificates read from the file, an info button that
 * builds a details dialog, and a delete button. The view is built once in the constructor and
 * returned by getNode. Delete removes this row object from the owner's id247932021 items.
 */
package uk.co.mivotor.utils.e.b.b;

import java.io.File;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.V.a.id1552810295;
import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.utils.id284993349;

final public class CertificateFileRow
{
	private final Pane row;
	private final File file;

	private id945878610 owner;

	public CertificateFileRow (id945878610 owner, File file)
	{
		this.owner = owner;
		this.file = file;

		final CertificateFileRow self = CertificateFileRow.this;

		final Label label = new Label (this.file.getName());

		// certs keeps the value from id284993349.id1986286646() unless the check below is false.
		// Only then is the file read and the further call made. The assert, active only with -ea,
		// requires the check to stay false afterwards.
		id284993349 certs = id284993349.id1986286646();
		if (!uk.co.mivotor.utils.c.id406866189.id406866189(file))
		{
			certs = uk.co.mivotor.utils.c.id406866189.id142006137(file);

			uk.co.mivotor.utils.c.id406866189.id185793919(file);

			assert (!uk.co.mivotor.utils.c.id406866189.id406866189(file));
		}

		//Generate the view from the certificates

		final id1552810295 hint = id1552810295.id1986286646(certs);

		// remove(self) matches by equals, which this class does not override, so only this exact
		// row instance leaves the list.
		final Button delete = new uk.co.mivotor.utils.V.a.id1491090013().id1986286646 (FontAwesome.Glyph.TRASH_ALT)
			.id1986286646 (() -> owner.id247932021.getItems().remove (self))
			.id()
;

		delete.setPrefWidth (35);

		final Button info = new uk.co.mivotor.utils.V.a.id1491090013().id1986286646 (FontAwesome.Glyph.INFO_CIRCLE)
			.id1986286646 (() -> self.showCertificateDetails())
			.id()
;

		info.setPrefWidth (35);

		final HBox hBox = new HBox (10, label, uk.co.mivotor.utils.V.g.b.id185793919.id1986286646 (Priority.ALWAYS), hint.id(), info, delete);

		hBox.setAlignment (Pos.CENTER_LEFT);

		row = hBox;
	}

	public final File getFile()
	{
		return file;
	}

	public final Node getNode()
	{
		return row;
	}

	private void showCertificateDetails()
	{
		final AceEditor editor = id1491090013.id1986286646
		(
			owner.id142006137_4,
			owner.id406866189_3.get()
);

		// The text is produced from the file on each call rather than kept from the constructor,
		// so every opening reflects the file as it is then.
		editor.setText (uk.co.mivotor.utils.c.id406866189.id1986286646 (file).toString());

		final Label detailsLabel = new Label (uk.co.mivotor.utils.w.id142006137.id1986286646 ("configuration.trusted_certs.discovery.certificate.details"));

		final VBox vbox = new VBox
		(
			10,
			detailsLabel,
			editor.getEditorNode()
);

		// Giving the editor node Priority.ALWAYS lets it take any extra height of the VBox.
		VBox.setVgrow (editor.getEditorNode(), Priority.ALWAYS);

		final uk.co.mivotor.utils.V.c.id185793919 dialog = new uk.co.mivotor.utils.V.c.id1986286646<>
		(
			uk.co.mivotor.utils.V.g.id142006137.id1986286646 (owner.id2017611188()),
			uk.co.mivotor.utils.w.id142006137.id1986286646 ("configuration.trusted_certs.discovery.certificate.details"),
			vbox
		)
			.id1986286646 (800, 600)
			.id142006137 ();

		dialog.id142006137();
	}
}
