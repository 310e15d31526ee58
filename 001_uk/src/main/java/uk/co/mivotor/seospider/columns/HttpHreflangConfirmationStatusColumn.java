/*
 * Numbered text column giving the confirmation status of the Nth hreflang entry taken from a
 * link's HTTP headers. HreflangValidator judges that entry using the link and the owner's URL
 * store, and the result's toString becomes the cell text. A missing entry gives an empty string
 * rather than null.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.ResultsStorage;
import seo.spider.seoelements.HreflangValidator;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

public final class HttpHreflangConfirmationStatusColumn extends FieldDefinition
{
	/**
	 * Combined with the hreflang index to make the field id of each numbered column.
	 */
	private static String titleFormat = "HTTP hreflang %d Confirmation Status";

	/**
	 * 1-based position in the link's HTTP hreflang list.
	 */
	private final int hreflangIndex;

	public HttpHreflangConfirmationStatusColumn(final int hreflangIndex)
	{
		super(FieldIds.fieldId(titleFormat, hreflangIndex), new HttpHreflangConfirmationStatusColumn2());

		this.hreflangIndex = hreflangIndex;

	}

	@Override
	public @Nonnull String getId()
	{
		return Messages.translate("table.column.http_hreflang_confirmation_status", hreflangIndex);
	}

	private String extractStatus(final AbstractLink link)
	{
		// Starts as "", so links with too few header hreflangs show an empty string, not null.
		String status = "";
		final List<LinkDetails> headerHreflanges = link.getHttpHreflangs();
		// Despite its name, this holds the owner's URL store, which the validator receives as its
		// lookup source.
		final ResultsStorage urlValidationError = link.getOwner().getUrlStore();
		// For example, hreflangIndex 2 becomes position 1 and reads the second header hreflang.
		final int linkPos = hreflangIndex - 1;
		if (linkPos < headerHreflanges.size())
		{
			status = HreflangValidator.getHreflangStatus(link, headerHreflanges.get(linkPos), urlValidationError)
				.toString();
		}

		return status;
	}

	@Override
	public boolean isNumeric()
	{
		return false;
	}

	@Override
	public int getWidth()
	{
		return 100;
	}

	@Override
	public boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		// Equality relies on the superclass alone; hreflangIndex is not compared directly.
		return new EqualsBuilder().appendSuper(super.equals(o)).isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode();
	}

	@Override
	public Object extractValue(final AbstractLink link)
	{
		return extractStatus(link);
	}
}
