/*
 * Draws each certificate row only as a graphic: its display name, a node made with
 * Priority.ALWAYS, and an add button that passes that certificate to the owner's id406866189_2
 * consumer.
 */
package uk.co.mivotor.utils.e.b.b;

import java.security.cert.X509Certificate;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TreeTableCell;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

public final class CertificateCell extends TreeTableCell<X509Certificate, X509Certificate>
{
	private id1702790497 owner;

	public CertificateCell (final id1702790497 owner)
	{
		this.owner = owner;
	}

	@Override
	protected final void updateItem (X509Certificate cert, boolean empty)
	{
		super.updateItem (cert, empty);

		setText (null);

		// Empty rows drop the old graphic, so a reused cell never keeps showing an earlier
		// certificate.
		if (isEmpty())
		{
			setGraphic (null);

			return;
		}

		//Only enable the first certificate

		final boolean enable = owner.id247932021.isEmpty() || owner.id247932021.getFirst().equals (cert);

		final String name = uk.co.mivotor.utils.c.id1986286646.id1986286646 (cert);

		// The button is enabled only when the owner's id247932021 list is empty or starts with
		// this certificate: for a list [A, B], row A is clickable and row B is not.
		final Button button = new uk.co.mivotor.utils.V.a.id1491090013()
			.id1986286646 (uk.co.mivotor.utils.w.id142006137.id1986286646 ("button.add"))
			.id142006137 (uk.co.mivotor.utils.V.id.id1986286646 (name))
			.id1986286646 (FontAwesome.Glyph.PLUS)
			.id1986286646 (() -> owner.id406866189_2.accept (cert))
			.id185793919 (uk.co.mivotor.utils.w.id142006137.id1986286646 ("configuration.trusted_certs.add_button.tooltip"))
			.id1986286646 (enable)
			.id()
;

		final HBox hBox = new HBox (10, new Label (name), uk.co.mivotor.utils.V.g.b.id185793919.id1986286646 (Priority.ALWAYS), button);

		hBox.setAlignment (Pos.CENTER_LEFT);

		setGraphic (hBox);
	}
}
