package uk.co.mivotor.seospider.ui.o;

import java.util.List;

/**
 * Provides a UI control to enable proxy support for program connections
 * 
 */
public final class ProxyPane extends uk.co.mivotor.utils.e.b.b.id1986286646
{
	/**
	 * Constructor
	 * 
	 * @param config the configuration
	 * @param providers the help providers
	 */
	public ProxyPane(final uk.co.mivotor.utils.net.proxy.ProxySettings config, final List<uk.co.mivotor.utils.e.id> providers)
	{
		// All proxy behaviour comes from the superclass. This pane only supplies the section id,
		// the localised intro and tooltip texts, the configuration and the help providers.
		super(seo.spider.links.ConfigLinks.id2019801722, uk.co.mivotor.seospider.i18n.Messages.translate("configuration.proxy.intro"), uk.co.mivotor.seospider.i18n.Messages.translate("configuration.proxy.use.tooltip"), config, providers);
	}
}
