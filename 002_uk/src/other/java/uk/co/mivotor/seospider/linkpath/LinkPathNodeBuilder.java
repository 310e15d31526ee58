package uk.co.mivotor.seospider.linkpath;

/**
 * Builder for {@link LinkPathNode} objects.
 */
public final class LinkPathNodeBuilder
{

	private final String tagName; // Required
	private String idValue = null; // Optional
	private String className = null; //Optional
	private int index = 0; //Optional

	/**
	 * Constructor
	 *
	 * @param tagName Name of the HTML element
	 */
	public LinkPathNodeBuilder(String tagName)
	{
		this.tagName = tagName.trim();
	}

	/**
	 * Sets the id value of the HTML element
	 *
	 * @param idValue id value of the HTML element
	 * @return This Builder object
	 */
	public final LinkPathNodeBuilder id(String idValue)
	{
		this.idValue = idValue.trim();
		return this;
	}

	/**
	 * Sets the class name of the HTML element
	 *
	 * @param className class name of the HTML element
	 * @return This Builder object
	 */
	public final LinkPathNodeBuilder className(String className)
	{
		this.className = className.trim();
		return this;
	}

	/**
	 * Sets the index of the HTML element among its siblings
	 *
	 * @param index Index of the HTML element among its siblings
	 * @return This Builder object
	 */
	public final LinkPathNodeBuilder index(int index)
	{
		this.index = index;
		return this;
	}

	/**
	 * Builds the LinkPathNode object
	 *
	 * @return New LinkPathNode object
	 */
	public final LinkPathNode build()
	{
		return new LinkPathNode(tagName, idValue, className, index);
	}
}
