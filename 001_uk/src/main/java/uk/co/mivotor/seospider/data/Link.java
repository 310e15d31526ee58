package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectOutputStream;

import uk.co.mivotor.seospider.data.link.LinkCrawlability;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Defines the required behaviour of a link.
 */
public interface Link extends Comparable<Link>
{
	LinkType getType();

	LinkScope getScope();

	LinkCrawlability getCrawlability();

	LinkOrigin getOrigin();

	void setOrigin(LinkOrigin pOrigin);

	LinkPathType getPathType();

	String getEncodedDestination();

	String getEncodedSource();

	void setEncodedSource(final String pEncodedSource);

	String getElementPath();

	void setEncodedDestination(final String pEncodedDestination);

	String getDecodedSource();

	String getDecodedDestination();

	/**
	 * Returns the key used to group links by destination, path type and scope.
	 */
	LinkPathInfo createKey();

	String getElementPosition();

	boolean isValid();

	/**
	 * @return true if the source and destination are the same
	 */
	boolean isSelfLink();

	/**
	 * Enforce length limits on the link's fields.
	 */
	void enforceLimits();

	/**
	 * Lets a visitor copy field values into this link.
	 */
	void copyFrom(final LinkCopyVisitor pVisitor);

	/**
	 * Implementations write a version number first so that AbstractGenericLink.deserialize can
	 * pick the matching read layout.
	 */
	void serialize(final ObjectOutputStream pOos) throws IOException;

	void normalise(final Normaliser pNormaliser);

	/**
	 * Determine equality, ignoring the path field.
	 *
	 * @param o the object to compare
	 * @return true if objects are equal
	 */
	boolean isEqualIgnoringPath(final Object o);
}
