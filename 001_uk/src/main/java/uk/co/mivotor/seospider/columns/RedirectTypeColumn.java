package uk.co.mivotor.seospider.columns;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * A {@link Column} to display the type of the first redirect in 'Redirect Chain'.
 *
 */
public final class RedirectTypeColumn extends BaseColumn {
	//--------------------------------------
	// Fields
	//--------------------------------------

	/**
	 * Column title
	 *
	 * @see BaseColumn#getTitle()
	 */
	private static FieldId title;

	/**
	 * Resource i18n key for this column.
	 *
	 * Retrieve I18N text using
	 * {@code Messages.translate(getKey())}.
	 *
	 * @see BaseColumn#getKey()
	 */
	private static String key;

	static {
		title = new FieldId("Redirect Type");
		key = Messages.translate("table.column.redirect_type");
	}

	//--------------------------------------
	// Construction
	//--------------------------------------

	/**
	 * Constructs this {@link RedirectTypeColumn} column.
	 */
	public RedirectTypeColumn() {
		super(title, key);
	}

	private static String getRedirectType(final AbstractLink data) {
		final List<Link> redirectChain = data.getFormLinks();
		// No redirects gives an empty string rather than null, so the cell is blank but still
		// sortable as text.
		if (redirectChain.isEmpty()) {
			return "";
		} else {
			// Only the first hop's type is shown; later hops in the chain are ignored.
			return redirectChain.getFirst().getType().toString();
		}
	}

	//--------------------------------------
	// Overrides/Implementations
	//--------------------------------------

	/**
	 * Provides column width.
	 *
	 * @return the column width.
	 */
	@Override
	public int getWidth() {
		return 120;
	}

	/**
	 * Determines if this {@link Column} is enabled by default.
	 *
	 * @return {@code false} indicating this {@link Column} is not enabled by default
	 */
	@Override
	public boolean isNumeric() {
		return false;
	}

	/**
	 * Retrieves the value of this {@link Column} for the {@link AbstractLink}.
	 *
	 * @param data the {@link AbstractLink} from which to access and return
	 * its value for this {@link Column}
	 *
	 * @return the value of this {@link Column} for the {@link AbstractLink}
	 */
	@Override
	public Object extractValue(final AbstractLink data) {
		return getRedirectType(data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object computeValue(final Object userObject) {
		return getRedirectType((AbstractLink) userObject);
	}
}
