package seo.spider.reports;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementFilters;
import uk.co.mivotor.seospider.i18n.Messages;

public class InlinksFilter extends ElementFilterBase
{
	private final SpiderConfigPersistableState persistableState;

	public InlinksFilter(SeoElementFilterKey key, SpiderConfigPersistableState persistableState)
	{
		super(key);

		this.persistableState = persistableState;
	}

	@Override
	public final LinkDirection getDirection()
	{
		return LinkDirection.INLINKS;
	}

	@Override
	public String getLabel()
	{
		// Both labels wrap the key's name in the localized inlinks text.
		return Messages.translate("label.inlinks", key.getLocalizedName());
	}

	@Override
	public String getConfiguredLabel()
	{
		// Without a persistable state the label falls back to the key's plain localized name.
		return Messages.translate("label.inlinks", persistableState != null ? SeoElementFilters.describeFilter(key, persistableState) : key.getLocalizedName());
	}

	@Override
	public String getShortLabel()
	{
		return Messages.translateRaw("label.inlinks", key.getDevName());
	}

	@Override
	protected final String getMessageKey()
	{
		// Always throws; labels for this filter are built from the key instead.
		throw new IllegalStateException();
	}
}
