package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.tables.ClosestUrlColumns;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * A {@link Column} to display the number of semantically similar pages
 */
public final class SemanticallySimilarCountColumn extends BaseColumn {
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
		title = new FieldId("No. Semantically Similar");
		key = Messages.translate("table.column.cosine.similarity.similar_urls");
	}

	//--------------------------------------
	// Construction
	//--------------------------------------

	/**
	 * Constructs this {@link SemanticallySimilarCountColumn} column.
	 */
	public SemanticallySimilarCountColumn() {
		super(title, key);
	}


	/** @return the number of semantically similar URLs, or {@code null} if there are no metrics for the URL */
	private static Integer getSimilarCount(AbstractLink data) {
		// Stays null when the metrics store holds no entry for this URL key, so such rows show
		// blank instead of zero.
		Integer similarUrls = null;
		final String key = data.getUrl();
		final ApiMetrics metrics = data.getOwner().getUrlStore().getRedirectTable().get(key);
		if (metrics != null) {
			// Assumes the stored value under this id is an Integer; any other type fails the cast.
			similarUrls = (Integer) metrics.get(ClosestUrlColumns.similarUrls.getName());
		}
		return similarUrls;
	}

	//--------------------------------------
	// Overrides/Implementations
	//--------------------------------------

	/**
	 * Determines if this {@link Column} is enabled by default.
	 *
	 * @return {@code true} indicating this {@link Column} is enabled by default
	 */
	@Override
	public boolean isNumeric() {
		return true;
	}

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
	 * Retrieves the value of this {@link Column} for the {@link AbstractLink}.
	 *
	 * @param data the {@link AbstractLink} from which to access and return
	 * its value for this {@link Column}
	 *
	 * @return the value of this {@link Column} for the {@link AbstractLink}
	 */
	@Override
	public Object extractValue(AbstractLink data) {

		return getSimilarCount(data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object computeValue(Object userObject) {
		return getSimilarCount((AbstractLink) userObject);
	}
}
