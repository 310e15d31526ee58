/*
 * Produces one numbered column that shows the indexability status of a link's Nth self-canonical
 * link element. The 1-based linkIndex from the constructor goes into both the field id and the
 * translated header. extractValue turns the index into a list position and looks up that canonical
 * element's path in the owner's known URLs. It then reads the status string from the link store of
 * the element it found. The result is null when canonical storage is off, when there are fewer
 * canonicals than the index, or when the path is not known.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.CanonicalHtmlLink;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.ComputedStringCache;

public final class CanonicalLinkElementIndexabilityStatusColumn extends FieldDefinition
{
	/**
	 * Paired with the column index to build the field id, so every numbered column gets its own
	 * id.
	 */
	private static String titleFormat = "Canonical Link Element %d Indexability Status";

	/**
	 * 1-based position among the self-canonical links; index 1 reads the first one.
	 */
	private final int linkIndex;

	public CanonicalLinkElementIndexabilityStatusColumn(final int linkIndex)
	{
		super(FieldIds.fieldId(titleFormat, linkIndex), new CanonicalLinkElementIndexabilityStatusColumn2());

		this.linkIndex = linkIndex;

	}

	@Override
	public @Nonnull String getId()
	{
		// The index is passed as a message argument, so each numbered column gets a distinct
		// translated header.
		return Messages.translate("table.column.canonical_link_element_indexability_status", linkIndex);
	}

	private String extractStatus(final AbstractLink link)
	{
		String indexabilityStatus = null;
		final var cfg = link.getOwner().getConfig().getCrawlConfig();
		// With canonical storage disabled, the method returns null and neither store is read.
		if (cfg.getStoreCanonicals())
		{
			final List<CanonicalHtmlLink> canonicalLinks = CanonicalLinks.getSelfCanonicalLinks(link);
			// Paths keep the order of the canonical links, so a list position maps straight onto
			// them.
			final List<String> canonicalXPaths = canonicalLinks.stream()
				.map(AbstractGenericLink::getElementPath)
				.toList();

			// Converts the 1-based index to a list position; for example, index 3 against two
			// canonicals gives position 2, which fails the size check and leaves null.
			final int linkPos = linkIndex - 1;
			if (linkPos < canonicalXPaths.size())
			{
				// The map comes from the owner's URL store; a path missing from it leaves the status
				// null.
				final Map<String, AbstractLink> linksByPath = link.getOwner()
					.getUrlStore().getKnownUrls();
				final AbstractLink canonicalElement = linksByPath.get(canonicalXPaths.get(linkPos));
				if (canonicalElement != null)
				{
					final var owner = canonicalElement.getOwner();
					// The status comes from the store of the canonical element's own owner, not
					// that of the link being displayed.
					final ComputedStringCache stringCache = owner.getLinkStore();
					indexabilityStatus = stringCache.get(canonicalElement);
				}
			}
		}

		return indexabilityStatus;
	}

	@Override
	public boolean isNumeric()
	{
		return false;
	}

	@Override
	public int getWidth()
	{
		return 135;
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

		// Equality rests on the superclass only; linkIndex itself is not compared here.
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
