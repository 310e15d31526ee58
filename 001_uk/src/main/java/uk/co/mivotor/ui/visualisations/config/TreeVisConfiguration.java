/*
 * Adds tree layout and link settings to the shared base and supplies the full default set for tree
 * configs. The theme constructor fills every field, taking the background and text colours from
 * the theme, while the no-arg constructor relies on field initialisers. The copy constructor
 * chains to the base one and then copies the eight tree fields. toString gives the JSON form.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.ui.visualisations.FontStyle;
import uk.co.mivotor.ui.visualisations.FontWeight2;
import uk.co.mivotor.ui.visualisations.ScaleItem;
import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.theme.ThemeStyle;

public abstract class TreeVisConfiguration extends BaseVisConfiguration
{
	@SerializedName("lineDistance") protected int lineDistance;
	@SerializedName("nodeSize") protected int nodeSize;
	@SerializedName("nodeSeparation") protected int nodeSeparation;
	@SerializedName("nodeOverlap") protected float nodeOverlap;
	public static final ScaleItem defaultScaleItem = ScaleItem.DEPTH;
	@SerializedName("scaleItem") protected ScaleItem scaleItem;

	/**
	 * defaultFocusColour is declared below it but is static, so it is set at class load before any
	 * instance initialiser runs. This field therefore starts as 0x804D80 even through the no-arg
	 * constructor.
	 */
	@SerializedName("focussedNodeColour") protected int focussedNodeColour = defaultFocusColour;
	private static int defaultFocusColour = 0x804D80;
	@SerializedName("inlinkColour") protected int inlinkColour = 0xABB7D8;
	@SerializedName("outlinkColour") protected int outlinkColour = 0xFF8D8D;

	protected TreeVisConfiguration()
	{
		super();
	}

	protected TreeVisConfiguration(final ThemeStyle theme)
	{
		// There is no super(theme), so the base no-arg constructor runs first and each base field
		// is overwritten here. A new base field needs a default added to this list, or it stays 0,
		// false or null.
		textSizePx = 10;
		expandToLevel = 10;
		// Theme colours are turned into ints by ColorUtils.rgbIntFromColor. A saved config keeps
		// those colours when it is loaded under another theme.
		backgroundColour = ColorUtils.rgbIntFromColor(theme.backgroundColor());
		textColour = ColorUtils.rgbIntFromColor(theme.textColor());
		linkColour = 0x808080;
		font = "SfRoboto";
		fontWeight = FontWeight2.NORMAL;
		fontStyle = FontStyle.NORMAL;
		showNonIndexable = true;
		useLeafNodeColour = false;
		nodeColour = 0x457118;
		leafNodeColour = 0x2A55B5;
		nonIndexableNodeColour = 0xC92D2D;
		truncatedNodeColour = 0x848484;
		collapsedNodeColour = 0xFCBB31;
		focussedNodeColour = 0x804D80;
		useRegExNodeColour = false;
		nodeColourRegExString = "";
		regExNodeColour = 0xFEFE00;
		lineDistance = 60;
		nodeSize = 20;
		nodeSeparation = -120;
		nodeOverlap = 0;
		textDisplayDepth = 2;
		scaleItem = defaultScaleItem;
		useResponseCodeNodeColour = false;
		useSegmentColour = false;
		nodeColourNoResponse = 0xFF8D8D;
		nodeColour2xx = 0x73B72B;
		nodeColour3xx = 0xFCBB31;
		nodeColour4xx = 0xC92D2D;
		nodeColour5xx = 0x7C1414;

		inlinkColour = 0xABB7D8;
		outlinkColour = 0xFF8D8D;
	}

	/**
	 * Copies the eight fields declared in this class after the base copy. A new tree field must be
	 * added here for copy() in subclasses to carry it.
	 */
	protected TreeVisConfiguration(final TreeVisConfiguration rhs)
	{
		super(rhs);
		lineDistance = rhs.lineDistance;
		nodeSize = rhs.nodeSize;
		nodeSeparation = rhs.nodeSeparation;
		nodeOverlap = rhs.nodeOverlap;
		scaleItem = rhs.scaleItem;
		focussedNodeColour = rhs.focussedNodeColour;
		inlinkColour = rhs.inlinkColour;
		outlinkColour = rhs.outlinkColour;
	}

	public final int getLineDistance()
	{
		return lineDistance;
	}

	public final void setLineDistance(final int lineDistance)
	{
		this.lineDistance = lineDistance;
	}


	public final int getNodeSize()
	{
		return nodeSize;
	}

	public final void setNodeSize(final int nodeSize)
	{
		this.nodeSize = nodeSize;
	}


	public final int getNodeSeparation()
	{
		return nodeSeparation;
	}

	public final void setNodeSeparation(final int nodeSeparation)
	{
		this.nodeSeparation = nodeSeparation;
	}


	public final float getNodeOverlap()
	{
		return nodeOverlap;
	}

	public final void setNodeOverlap(final float nodeOverlap)
	{
		this.nodeOverlap = nodeOverlap;
	}


	public final ScaleItem getScaleItem()
	{
		return scaleItem;
	}

	public final void setScaleItem(final ScaleItem scaleItem)
	{
		this.scaleItem = scaleItem;
	}

	public final int getFocussedNodeColour()
	{
		return focussedNodeColour;
	}

	public final void setFocussedNodeColour(final int focussedNodeColour)
	{
		this.focussedNodeColour = focussedNodeColour;
	}

	public final int getInlinkColour()
	{
		return inlinkColour;
	}

	public final void setInlinkColour(final int inlinkColour)
	{
		this.inlinkColour = inlinkColour;
	}

	public final int getOutlinkColour()
	{
		return outlinkColour;
	}

	public final void setOutlinkColour(final int outlinkColour)
	{
		this.outlinkColour = outlinkColour;
	}

	/**
	 * Returns the same Gson JSON text that VisConfigIo.saveConfig writes to disk.
	 */
	@Override
	public String toString()
	{
		return VisConfigIo.toJson5(this);
	}

}
