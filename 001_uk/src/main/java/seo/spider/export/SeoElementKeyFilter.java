package seo.spider.export;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.reports.ElementFilterBase;
import seo.spider.reports.LinkDirection;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementFilters;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * An inlinks filter chosen by a filter key. Its labels are built from the key rather than from a
 * message key, and subclasses may narrow the rows or relabel them.
 */
public class SeoElementKeyFilter extends ElementFilterBase
{
	/**
	 * May be null; the target label then uses the key's plain localized name.
	 */
	private final SpiderConfigPersistableState persistableState;

	public SeoElementKeyFilter(SeoElementFilterKey key, SpiderConfigPersistableState persistableState)
	{
		super(key);

		this.persistableState = persistableState;
	}

	@Override
	public final LinkDirection getDirection()
	{
		// Final, so subclasses always list inlinks.
		return LinkDirection.INLINKS;
	}

	@Override
	public String getValue()
	{
		// Both labels wrap the key's name in the localized inlinks text.
		return Messages.translate("label.inlinks", key.getLocalizedName());
	}

	@Override
	public String getTargetLabel()
	{
		// Without a persistable state the label falls back to the key's plain localized name.
		return Messages.translate("label.inlinks", persistableState != null ? SeoElementFilters.describeFilter(key, persistableState) : key.getLocalizedName());
	}

	@Override
	public String getSourceLabel()
	{
		// Uses the key's dev name, so this label does not depend on the localized name.
		return Messages.translateRaw("label.inlinks", key.getDevName());
	}

	@Override
	protected final String getMessageKey()
	{
		// Always throws; labels for this filter are built from the key instead.
		throw new IllegalStateException();
	}
}
