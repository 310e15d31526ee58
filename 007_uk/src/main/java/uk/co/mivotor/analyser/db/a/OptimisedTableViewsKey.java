/*
 * Holds an immutable seven-field key that names a cached table view; views build one with of. Two
 * keys match only when equals finds every field equal. hashCode always throws, so keys work with
 * equals-based lookups but not as HashMap or HashSet keys.
 */
package uk.co.mivotor.analyser.db.a;

import java.util.List;
import java.util.Objects;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.config.BotVerificationDisplayType;
import uk.co.mivotor.analyser.project.config.FrontEndConfig;
import uk.co.mivotor.utils.utils.DateRange;

public final class OptimisedTableViewsKey
{
	/**
	 * Free-form part of the key, for example the content group name in BytesTable, or the time
	 * sample plus hashed selection in ResponseCodesOvertimeTable.
	 */
	private final String custom;
	private final String sortField;
	private final String searchField;
	private final UserAgent userAgent;
	private final DateRange dateRange;
	private final BotVerificationDisplayType botVerificationDisplayType;
	private final String type;

	private OptimisedTableViewsKey(final String customField, final String sortField, final String searchField, final UserAgent userAgent, final DateRange dateRange, final BotVerificationDisplayType botVerificationDisplayType, final String type) {
		super();
		custom = customField;
		this.sortField = sortField;
		this.searchField = searchField;
		this.userAgent = userAgent;
		this.dateRange = dateRange;
		this.botVerificationDisplayType = botVerificationDisplayType;
		this.type = type;
	}

	public static OptimisedTableViewsKey of(final String customField, final String sortField, final String searchField, final UserAgent userAgent, final DateRange dateRange, final BotVerificationDisplayType botVerificationDisplayType, final String type) {
		return new OptimisedTableViewsKey(customField, sortField, searchField, userAgent, dateRange, botVerificationDisplayType, type);
	}

	/**
	 * Short form for views with no user-agent, date or bot filter. It fills in the placeholder
	 * agent, the null date range and the front-end default display type.
	 */
	public static OptimisedTableViewsKey of(final String customField, final String sortField, final String searchField, final String type) {
		return new OptimisedTableViewsKey(customField, sortField, searchField, UserAgent.PLACEHOLDER, DateRange.NULL, FrontEndConfig.DEFAULT, type);
	}

	/**
	 * Appends the strings with no separator and SHA-1 hashes the result; for example, ["a", "b"]
	 * hashes "ab".
	 */
	public static String joinAndHash(final List<String> fields) {
		final StringBuilder sb = new StringBuilder();
		fields.forEach(sb::append);
		return uk.co.mivotor.utils.utils.HashUtils.sha1(sb.toString());
	}

	public final String getSortField() {
		return sortField;
	}

	public final String getSearchField() {
		return searchField;
	}

	public final String getCustom() {
		return custom;
	}

	public final UserAgent getUserAgent() {
		return userAgent;
	}

	public final BotVerificationDisplayType getBotVerificationDisplayType() {
		return botVerificationDisplayType;
	}

	public final DateRange getDateRange() {
		return dateRange;
	}

	public final String getType() {
		return type;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof OptimisedTableViewsKey)) {
			return false;
		}
		final OptimisedTableViewsKey other = (OptimisedTableViewsKey)obj;
		// botVerificationDisplayType is compared by reference; the other fields use
		// Objects.equals, so a null field matches only null.
		return Objects.equals(custom, other.custom) && Objects.equals(sortField, other.sortField) && Objects.equals(searchField, other.searchField) && Objects.equals(userAgent, other.userAgent) && Objects.equals(dateRange, other.dateRange) && botVerificationDisplayType == other.botVerificationDisplayType && Objects.equals(type, other.type);
	}

	@Override
	public final int hashCode() {
		// Throws on every call, including calls made by hash-based collections.
		throw new UnsupportedOperationException();
	}

	@Override
	public final String toString() {
		return "OptimisedTableViewsKey [mCustom=" + custom + ", mSortField=" + sortField + ", mSearchField=" + searchField + ", mUserAgent=" + userAgent + ", mDateRange=" + dateRange + ", mBotVerificationDisplayType=" + botVerificationDisplayType + ", mType=" + type + "]";
	}
}
