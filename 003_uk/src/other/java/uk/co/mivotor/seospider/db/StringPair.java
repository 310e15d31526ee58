package uk.co.mivotor.seospider.db;

/**
 * The class wrapping a first and second values of type String.
 */
public final class StringPair
{
	/** An empty immutable instance of this wrapper class. */
	static final StringPair EMPTY = new StringPair("", "");

	/** The first value of this wrapper. */
	private final String first;

	/** The second value of this wrapper. */
	private final String second;

	/**
	 * Create a new instance of {@code StringPair}.
	 * 
	 * @param first
	 *            the first string value
	 * @param second
	 *            the second string value
	 */
	StringPair(final String first, final String second)
	{
		// Null inputs become empty strings, so the getters never return null and a pair of nulls
		// reads the same as EMPTY.
		this.first = first == null ? "" : first;
		this.second = second == null ? "" : second;
	}

	/**
	 * Returns the first string value.
	 * 
	 * @return the first string value
	 */
	public String getFirst()
	{
		return first;
	}

	/**
	 * Returns the second string value.
	 * 
	 * @return the second string value
	 */
	public String getSecond()
	{
		return second;
	}
}
