/*
 * Renders each certificate row of a tree table as its common name plus an Add button, which passes
 * the certificate to the owner's onSelect consumer. updateItem delegates to updateCertificate,
 * which rebuilds the whole graphic on every update. The button's enabled state comes from the
 * owner's discovered list.
 */
package uk.co.mivotor.utils.f.b.b;

import java.security.cert.X509Certificate;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TreeTableCell;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

/**
 * Displays a certificate in a {@link javafx.scene.control.TreeTableView}.
 *
 */
public final class CertificateTreeCell extends TreeTableCell<X509Certificate, X509Certificate> {

	// ---------------------------------------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------------------------------------


	/**
	 * Constructor.
	 *
	 * @param owner the owner.
	 */
	public CertificateTreeCell(final TrustedCertificateDiscovery owner) {
		this.owner = owner;
	}

	// ---------------------------------------------------------------------------------------------
	// TreeTableCell
	// ---------------------------------------------------------------------------------------------

	@Override
	protected final void updateItem(final X509Certificate item, final boolean empty) {
		updateCertificate(item, empty);
	}

	// ---------------------------------------------------------------------------------------------
	// Implementation
	// ---------------------------------------------------------------------------------------------


	/**
	 * Renders the certificate.
	 *
	 * @param certificate the certificate.
	 * @param empty       indicates whether empty.
	 */
	private void updateCertificate(final X509Certificate certificate, final boolean empty) {
		// The base call must come first, because it stores the item and empty flag that isEmpty()
		// reads just below.
		super.updateItem(certificate, empty);

		// Text stays null in both branches because the graphic carries all the content.
		setText(null);
		if (!isEmpty()) {
			final String cn = uk.co.mivotor.utils.e.CertificateFetcher.getCommonName(certificate);
			// The button id is derived from the common name, so two certificates with the same
			// name get the same id.
			final Button addButton = new uk.co.mivotor.utils.W.b.ButtonBuilder()
					.text(uk.co.mivotor.utils.x.Messages.getString("button.add"))
					.elementId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(cn))
					.graphic(FontAwesome.Glyph.PLUS)
					.onAction(() -> owner.onSelect.accept(certificate))
					.tooltip(uk.co.mivotor.utils.x.Messages.getString("configuration.trusted_certs.add_button.tooltip"))
					.disabled(isOnlyCertificate(certificate))
					.build();

			final HBox layout = new HBox(10,
					new Label(cn),
					uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS),
					addButton);

			layout.setAlignment(Pos.CENTER_LEFT);

			setGraphic(layout);
		} else {
			// Cells are reused across rows, so an empty cell must drop the layout left over from a
			// previous certificate.
			setGraphic(null);
		}
	}

	/**
	 * @return true when the owner's list is empty, or has more than one entry and starts with this
	 *         certificate.
	 */
	private boolean isOnlyCertificate(final X509Certificate certificate) {
		// Returns true, which disables Add, when nothing is discovered, or when there are several
		// entries and this certificate is the first. A one-entry list returns false. For example,
		// with three entries whose first is this certificate the result is true, while the second
		// and third entries get false.
		return owner.discovered.isEmpty() ||
				(owner.discovered.size() > 1 &&
						owner.discovered.getFirst().equals(certificate));
	}

	// ---------------------------------------------------------------------------------------------
	// Data members
	// ---------------------------------------------------------------------------------------------

	private TrustedCertificateDiscovery owner;
}
