/*
 * Adds a node label choice to the inherited tree settings, starting as
 * ChartNode.LAST_URL_PATH_COMPONENT, and saves under "TreeCrawlMapVisConfiguration". Every
 * constructor needs either a theme or another instance.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.ui.visualisations.ChartNode;
import uk.co.mivotor.utils.theme.ThemeStyle;

public class TreeCrawlMapVisConfiguration extends AbstractTreeConfiguration
{
	@SerializedName("nodeLabel") private ChartNode nodeLabel;

	public TreeCrawlMapVisConfiguration(final ThemeStyle theme)
	{
		super(theme);
		nodeLabel = ChartNode.LAST_URL_PATH_COMPONENT;
	}

	private TreeCrawlMapVisConfiguration(final TreeCrawlMapVisConfiguration rhs)
	{
		super(rhs);
		// nodeLabel is copied here because the parent copy constructor does not know about it.
		nodeLabel = rhs.nodeLabel;
	}

	public final ChartNode getNodeLabel()
	{
		return nodeLabel;
	}

	public final void setNodeLabel(final ChartNode nodeLabel)
	{
		this.nodeLabel = nodeLabel;
	}

	@Override
	public final String getConfigName()
	{
		return "TreeCrawlMapVisConfiguration";
	}

	@Override
	public final VisConfiguration copy()
	{
		return new TreeCrawlMapVisConfiguration(this);
	}
}
