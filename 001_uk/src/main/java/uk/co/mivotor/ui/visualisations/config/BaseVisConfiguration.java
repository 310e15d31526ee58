/*
 * Holds the display settings shared by the visualisation configs: text size, label depth,
 * expansion level, background, text and link colours, the font, and a set of node colours with the
 * flags that choose between them. Gson reads and writes each field under its @SerializedName key.
 * Subclasses build on the two protected constructors: they either start from the field defaults or
 * copy another instance field by field for copy(). Colours are plain ints, which the tree defaults
 * fill as 0xRRGGBB values.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.ui.visualisations.FontStyle;
import uk.co.mivotor.ui.visualisations.FontWeight2;

/**
 * Implements the font accessors of VisConfiguration and leaves copy() and getConfigName() to
 * subclasses, whose name picks the file a config is saved under.
 */
public abstract class BaseVisConfiguration implements VisConfiguration
{
	@SerializedName("textSizePx") protected int textSizePx;

	/**
	 * The depth until which labels are displayed
	 */
	@SerializedName("textDisplayDepth") protected int textDisplayDepth;

	@SerializedName("expandToLevel") protected int expandToLevel;

	/**
	 * The tree theme constructor sets this from the theme's background colour, so a fresh config
	 * follows the current theme. A loaded config keeps the value that was saved.
	 */
	@SerializedName("backgroundColour")
	protected int backgroundColour;

	@SerializedName("textColour") protected int textColour;

	@SerializedName("linkColour") protected int linkColour;

	/**
	 * font family. eg "Arial"
	 */
	@SerializedName("font")
	protected String font = "SfRoboto";

	/**
	 * Name of a font weight
	 */
	@SerializedName("fontWeight")
	protected FontWeight2 fontWeight;

	/**
	 * Name of a font style
	 */
	@SerializedName("fontStyle")
	protected FontStyle fontStyle;

	/**
	 * Set to <code>true</code> to show
	 * nonindexable URLs
	 */
	@SerializedName("showNonIndexable") protected boolean showNonIndexable;

	/**
	 * Set to <code>true</code> if leaf nodes
	 * have a different colour
	 */
	@SerializedName("useLeafNodeColour") protected boolean useLeafNodeColour;

	/**
	 * The alternative colours below come with flags: useLeafNodeColour, showNonIndexable,
	 * useRegExNodeColour, useResponseCodeNodeColour and useSegmentColour. The tree defaults turn
	 * all of them off except showNonIndexable.
	 */
	@SerializedName("nodeColour") protected int nodeColour;

	@SerializedName("leafNodeColour") protected int leafNodeColour;

	@SerializedName("nonIndexableNodeColour") protected int nonIndexableNodeColour;

	@SerializedName("truncatedNodeColour") protected int truncatedNodeColour;

	@SerializedName("collapsedNodeColour") protected int collapsedNodeColour;

	/**
	 * The regex colour takes three fields together: the flag, the pattern text and the colour. The
	 * pattern is stored as given and is not compiled here. The tree defaults give an empty pattern
	 * with the flag off.
	 */
	@SerializedName("useRegExNodeColour") protected boolean useRegExNodeColour;
	@SerializedName("nodeColourRegExString") protected String nodeColourRegExString;
	@SerializedName("regExNodeColour") protected int regExNodeColour;

	@SerializedName("useResponseCodeNodeColour") protected boolean useResponseCodeNodeColour;
	@SerializedName("useSegmentColour") protected boolean useSegmentColour;
	/**
	 * There is one colour for no response and one for each status class from 2xx to 5xx, so a 404
	 * would go with the 4xx field. Which colour a node actually gets is decided outside this
	 * class.
	 */
	@SerializedName("nodeColourNoResponse") protected int nodeColourNoResponse;
	@SerializedName("nodeColour2xx") protected int nodeColour2xx;
	@SerializedName("nodeColour3xx") protected int nodeColour3xx;
	@SerializedName("nodeColour4xx") protected int nodeColour4xx;
	@SerializedName("nodeColour5xx") protected int nodeColour5xx;

	/**
	 * Leaves every int at 0, every flag false, and fontWeight, fontStyle and nodeColourRegExString
	 * null, while font starts as "SfRoboto" from its initialiser. Subclass no-arg constructors,
	 * and Gson when it uses one of them, start from these values before keys from the file are
	 * filled in.
	 */
	protected BaseVisConfiguration()
	{

	}

	/**
	 * Copies all 26 fields of rhs, so font, fontWeight, fontStyle and the pattern refer to the
	 * same objects as in rhs. A field added to this class must also be added here, or copy() in
	 * every subclass returns it at 0, false or null.
	 */
	protected BaseVisConfiguration(final BaseVisConfiguration rhs)
	{
		textSizePx = rhs.textSizePx;
		textDisplayDepth = rhs.textDisplayDepth;
		expandToLevel = rhs.expandToLevel;
		backgroundColour = rhs.backgroundColour;
		textColour = rhs.textColour;
		font = rhs.font;
		fontWeight = rhs.fontWeight;
		fontStyle = rhs.fontStyle;
		linkColour = rhs.linkColour;
		showNonIndexable = rhs.showNonIndexable;
		useLeafNodeColour = rhs.useLeafNodeColour;
		nodeColour = rhs.nodeColour;
		leafNodeColour = rhs.leafNodeColour;
		nonIndexableNodeColour = rhs.nonIndexableNodeColour;
		truncatedNodeColour = rhs.truncatedNodeColour;
		collapsedNodeColour = rhs.collapsedNodeColour;
		useRegExNodeColour = rhs.useRegExNodeColour;
		nodeColourRegExString = rhs.nodeColourRegExString;
		regExNodeColour = rhs.regExNodeColour;
		useResponseCodeNodeColour = rhs.useResponseCodeNodeColour;
		useSegmentColour = rhs.useSegmentColour;
		nodeColourNoResponse = rhs.nodeColourNoResponse;
		nodeColour2xx = rhs.nodeColour2xx;
		nodeColour3xx = rhs.nodeColour3xx;
		nodeColour4xx = rhs.nodeColour4xx;
		nodeColour5xx = rhs.nodeColour5xx;
	}

	/**
	 * The accessors are final, so subclasses can add settings but cannot change how these ones are
	 * stored or returned.
	 */
	public final int getTextSizePx()
	{
		return textSizePx;
	}

	public final void setTextSizePx(final int textSizePx)
	{
		this.textSizePx = textSizePx;
	}


	public final int getTextDisplayDepth()
	{
		return textDisplayDepth;
	}

	public final void setTextDisplayDepth(final int textDisplayDepth)
	{
		this.textDisplayDepth = textDisplayDepth;
	}


	public final int getExpandToLevel()
	{
		return expandToLevel;
	}

	public final void setExpandToLevel(final int expandToLevel)
	{
		this.expandToLevel = expandToLevel;
	}


	public final int getBackgroundColour()
	{
		return backgroundColour;
	}

	public final void setBackgroundColour(final int backgroundColour)
	{
		this.backgroundColour = backgroundColour;
	}


	public final int getTextColour()
	{
		return textColour;
	}

	public final void setTextColour(final int textColour)
	{
		this.textColour = textColour;
	}


	public final int getLinkColour()
	{
		return linkColour;
	}

	public final void setLinkColour(final int linkColour)
	{
		this.linkColour = linkColour;
	}

	@Override
	public final String getFont()
	{
		return font;
	}

	@Override
	public final void setFont(final String font)
	{
		this.font = font;
	}

	@Override
	public final FontWeight2 getFontWeight()
	{
		return fontWeight;
	}

	@Override
	public final void setFontWeight(final FontWeight2 fontWeight)
	{
		this.fontWeight = fontWeight;
	}

	@Override
	public final FontStyle getFontStyle()
	{
		return fontStyle;
	}

	@Override
	public final void setFontStyle(final FontStyle fontStyle)
	{
		this.fontStyle = fontStyle;
	}

	public final int getNodeColour()
	{
		return nodeColour;
	}

	public final void setNodeColour(final int nodeColour)
	{
		this.nodeColour = nodeColour;
	}


	public final int getLeafNodeColour()
	{
		return leafNodeColour;
	}

	public final void setLeafNodeColour(final int leafNodeColour)
	{
		this.leafNodeColour = leafNodeColour;
	}

	public final void setUseLeafNodeColour(final boolean useLeafNodeColour)
	{
		this.useLeafNodeColour = useLeafNodeColour;
	}

	public final boolean isUseLeafNodeColour()
	{
		return useLeafNodeColour;
	}


	public final void setShowNonIndexable(final boolean showNonIndexable)
	{
		this.showNonIndexable = showNonIndexable;
	}

	public final boolean isShowNonIndexable()
	{
		return showNonIndexable;
	}


	public final int getNonIndexableNodeColour()
	{
		return nonIndexableNodeColour;
	}

	public final void setNonIndexableNodeColour(final int nonIndexableNodeColour)
	{
		this.nonIndexableNodeColour = nonIndexableNodeColour;
	}


	public final int getCollapsedNodeColour()
	{
		return collapsedNodeColour;
	}

	public final void setCollapsedNodeColour(final int collapsedNodeColour)
	{
		this.collapsedNodeColour = collapsedNodeColour;
	}

	/**
	 * This value has only a getter. It is set by subclass constructors, by the copy constructor or
	 * from JSON.
	 */
	public final int getTruncatedNodeColour()
	{
		return truncatedNodeColour;
	}

	public final String getNodeColourRegExString()
	{
		return nodeColourRegExString;
	}

	public final void setNodeColourRegExString(final String nodeColourRegExString)
	{
		this.nodeColourRegExString = nodeColourRegExString;
	}

	public final boolean isUseRegExNodeColour()
	{
		return useRegExNodeColour;
	}

	public final void setUseRegExNodeColour(final boolean useRegExNodeColour)
	{
		this.useRegExNodeColour = useRegExNodeColour;
	}

	public final int getRegExNodeColour()
	{
		return regExNodeColour;
	}

	public final void setRegExNodeColour(final int regExNodeColour)
	{
		this.regExNodeColour = regExNodeColour;
	}

	public final boolean isUseResponseCodeNodeColour()
	{
		return useResponseCodeNodeColour;
	}

	public final void setUseResponseCodeNodeColour(final boolean useResponseCodeNodeColour)
	{
		this.useResponseCodeNodeColour = useResponseCodeNodeColour;
	}

	public final boolean isUseSegmentColour()
	{
		return useSegmentColour;
	}

	public final void setUseSegmentColour(final boolean useSegmentColour)
	{
		this.useSegmentColour = useSegmentColour;
	}

	public final int getNodeColourNoResponse()
	{
		return nodeColourNoResponse;
	}

	public final void setNodeColourNoResponse(final int nodeColourNoResponse)
	{
		this.nodeColourNoResponse = nodeColourNoResponse;
	}

	public final int getNodeColour2xx()
	{
		return nodeColour2xx;
	}

	public final void setNodeColour2xx(final int nodeColour2xx)
	{
		this.nodeColour2xx = nodeColour2xx;
	}

	public final int getNodeColour3xx()
	{
		return nodeColour3xx;
	}

	public final void setNodeColour3xx(final int nodeColour3xx)
	{
		this.nodeColour3xx = nodeColour3xx;
	}

	public final int getNodeColour4xx()
	{
		return nodeColour4xx;
	}

	public final void setNodeColour4xx(final int nodeColour4xx)
	{
		this.nodeColour4xx = nodeColour4xx;
	}

	public final int getNodeColour5xx()
	{
		return nodeColour5xx;
	}

	public final void setNodeColour5xx(final int nodeColour5xx)
	{
		this.nodeColour5xx = nodeColour5xx;
	}
}
