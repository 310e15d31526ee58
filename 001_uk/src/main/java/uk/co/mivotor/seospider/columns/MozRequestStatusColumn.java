/*
 * Shows, for each crawled link, a summary of its Moz request status, drawn from the Moz entry list
 * in the link owner's URL store. Both extractValue and computeValue route to getRequestStatus,
 * which hands ApiRequestStatusSummary the link, those entries and a list of URL normalisers; the
 * summary may be null. The title and translated key are fixed statically, and equality adds
 * nothing beyond the base class's.
 */
package uk.co.mivotor.seospider.columns;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.api.request.RequestLevel;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.ui.cell.ApiRequestStatusSummary;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * The {@link Column} for displaying the Moz request status.
 */
public final class MozRequestStatusColumn extends BaseColumn {

	private static FieldId title;

	private static String key;

	static {
		title = new FieldId("Moz Request Status");
		key = Messages.translate("mozscape.column.request_status");
	}

	private static @Nullable String getRequestStatus(final AbstractLink link) {
		final EntryStore entries = link.getOwner().getUrlStore().getMozList();
		final List<UnaryOperator<String>> normalizers = new ArrayList<>();
		// The list order is the order handed to the summary: URL-level normalisation first, then
		// the unchanged string.
		normalizers.add(RequestLevel.URL::normalize);
		normalizers.add(UnaryOperator.identity());
		return ApiRequestStatusSummary.summarizeStatus(link, entries, normalizers);
	}

	public MozRequestStatusColumn() {
		super(title, key);
	}

	@Override
	public final boolean isNumeric() {
		return false;
	}

	@Override
	public final int getWidth() {
		return 150;
	}

	@Override
	public final boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		final MozRequestStatusColumn that = (MozRequestStatusColumn) o;
		return new EqualsBuilder()
			.appendSuper(super.equals(that))
			.isEquals();
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(17, 37)
			.appendSuper(super.hashCode())
			.toHashCode();
	}

	@Override
	public final @Nullable Object extractValue(final AbstractLink data) {
		return getRequestStatus(data);
	}

	/**
	 * Casts without a check, so any row object that is not an AbstractLink throws
	 * ClassCastException.
	 */
	@Override
	public final @Nullable Object computeValue(final Object userObject) {
		return getRequestStatus((AbstractLink) userObject);
	}
}
