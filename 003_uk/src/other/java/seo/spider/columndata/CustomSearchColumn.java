/*
 * Column for one numbered custom search, where searchNumber is 1-based and index stores it
 * 0-based. Type, title and value come from the matching SpiderCustomSearchConfig entry when it
 * exists; when the config holds fewer entries, the title falls back to a translated numbered
 * label, the type to Integer and the value to null.
 */
package seo.spider.columndata;

import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class CustomSearchColumn extends AbstractColumnData
{
	private final int index;

	private static final String customSearchKey = "configuration.custom.search";

	private final SpiderCustomSearchConfig config;


	public CustomSearchColumn(int searchNumber, SpiderCustomSearchConfig config, boolean visible)
	{
		super(
			"Search " + searchNumber,
			getTitle(searchNumber, config),
			"Search " + searchNumber, 250, visible);
		// For example, search 3 gives index 2, which is backed by the config only when
		// config.size() is at least 3.
		index = searchNumber - 1;
		this.config = config;
	}


	public static String getTitle(int searchNumber, SpiderCustomSearchConfig config)
	{
		return (searchNumber - 1 < config.size()) ? config.get(searchNumber - 1).getTitle() :
			Messages.translate(customSearchKey, searchNumber);
	}


	@Override
	public final Class<?> getValueType()
	{
		return (index < config.size()) ?
			config.get(index).getColumnDefinition().getValueClass() :
			Integer.class;
	}


	@Override
	public final String getName()
	{
		return getConfigTitle(index, config);
	}


	@Override
	public final String getDisplayName()
	{
		// The prefix always uses the numbered label, so search 2 with config title X reads as the
		// translated label for 2, then ": X".
		String index = Messages.translate(customSearchKey, this.index + 1);
		String title = getConfigTitle(this.index, config);
		return index + ": " + title;
	}


	@Override
	protected final Object computeValue(AbstractLink g)
	{
		if (index < config.size())
		{
			return config.get(index).getColumnDefinition().getValue(g, index);
		}

		return null;
	}


	private static String getConfigTitle(int index, SpiderCustomSearchConfig config)
	{
		return (index < config.size()) ? config.get(index).getTitle() :
			Messages.translate(customSearchKey, index + 1);
	}
}
