package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * {@link Column} for a custom JavaScript snippet result.
 */
public final class CustomJsSnippetColumn extends FieldDefinition {

	private static String NAME_FORMAT = "Custom JS Snippet %d-%d";

	/**
	 * The custom JavaScript index.
	 */
	private final int customSearchIndex;

	/**
	 * The custom JavaScript result index.
	 */
	private final int resultIndex;

	/**
	 * Constructor for a new instance of {@link CustomJsSnippetColumn} for the given custom JavaScript and result index.
	 *
	 * @param customSearchIndex the custom JavaScript index
	 */
	public CustomJsSnippetColumn(final int customSearchIndex, final int resultIndex,
			final CrawlContext crawlContext, final DiffType diffType) {
		super(createTitle(customSearchIndex, resultIndex),
				new CustomJsSnippet(customSearchIndex, crawlContext, diffType)
		);
		this.customSearchIndex = customSearchIndex;
		this.resultIndex = resultIndex;
	}

	/**
	 * Returns the result index
	 *
	 * @return result index
	 */
	public int getResultIndex() {
		return resultIndex;
	}

	/**
	 * Retrieves the resource key used to find a translation for this column.
	 *
	 * @return the resource key used to find a translation for this column
	 */
	@Override
	public @Nonnull String getId() {
		// NB: uses the base name of an existing column
		return Messages.translate(
				"table.column.custom_javascript.display_base_name",
				getBase().getName(),
				resultIndex);
	}

	/**
	 * Retrieves the custom JavaScript result at this column's indexes on the internal link.
	 *
	 * @param data the internal link from which to access and return the custom JavaScript result
	 * @return the custom JavaScript result on the internal link, or an empty string if there is none
	 */
	private String getSnippetValue(final AbstractLink data) {
		String snippet = "";
		// Results are keyed 0-based while customSearchIndex is 1-based; custom JS 1 is stored
		// under key 0.
		if (data.getHeadingsTextByLevel().containsKey(customSearchIndex - 1)) {
			final List<String> results = data.getHeadingsTextByLevel().get(customSearchIndex - 1);

			// resultIndex is 1-based as well; result 3 reads element 2, and a shorter list leaves
			// the empty string.
			if (resultIndex - 1 < results.size()) {
				snippet = results.get(resultIndex - 1);
			}
		}
		return snippet;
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
	 * Provides column width.
	 *
	 * @return the column width.
	 */
	@Override
	public int getWidth() {
		return 200;
	}

	/**
	 * Creates a title for the {@link CustomJsSnippetColumn}.
	 *
	 * @param customJsIndex the custom JavaScript index
	 *
	 * @return field identifier to use as column title
	 */
	public static FieldId createTitle(final int customJsIndex, final int resultIndex) {
		// Both indexes must be at least 1, since the lookups subtract 1 and a zero would read key
		// or element -1.
		if (customJsIndex <= 0) {
			throw new IllegalArgumentException(
					"Custom JavaScript index must be at least 1 ('%d')".formatted(customJsIndex));
		}
		if (resultIndex <= 0) {
			throw new IllegalArgumentException(
					"Custom JavaScript result index must be at least 1 ('%d')".formatted(resultIndex));
		}
		// For example createTitle(2, 3) gives the title "Custom JS Snippet 2-3".
		return new FieldId(NAME_FORMAT.formatted(customJsIndex, resultIndex));
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		// Only the parent state is compared; resultIndex and customSearchIndex are not part of
		// equality.
		return new EqualsBuilder().appendSuper(super.equals(o))
			.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.appendSuper(super.hashCode())
				.toHashCode();
	}

	@Override
	public final Object extractValue(final AbstractLink data) {
		return getSnippetValue(data);
	}

	@Override
	public final Object computeValue(final Object object) {
		return getSnippetValue((AbstractLink)object);
	}

}
