package seo.spider.seoelements;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import uk.co.mivotor.seospider.data.LinkPathType;

/**
 * Evaluates pages for a set of security-related issues and keeps track of the pages with issues.
 */
public final class SecurityElement extends AbstractSeoElement
{

	private static String tabName = SeoElementTab.SECURITY.id1986286646();
	private static SeoElementFilterKey allKey = SeoElementFilterKey.SECURITY_ALL;
	public static final SeoElementFilterKey httpKey = SeoElementFilterKey.SECURITY_HTTP;
	public static final SeoElementFilterKey httpsKey = SeoElementFilterKey.SECURITY_HTTPS;
	private static SeoElementFilterKey mixedContentKey = SeoElementFilterKey.SECURITY_MIXED_CONTENT;
	public static final SeoElementFilterKey formUrlInsecureKey = SeoElementFilterKey.SECURITY_FORM_URL_INSECURE;
	private static SeoElementFilterKey formOnHttpPageKey = SeoElementFilterKey.SECURITY_FORM_ON_HTTP_PAGE;
	public static final SeoElementFilterKey unsafeCrossOriginKey = SeoElementFilterKey.SECURITY_UNSAFE_CROSS_ORIGIN;
	private static SeoElementFilterKey protocolRelativeUrlsKey = SeoElementFilterKey.SECURITY_PROTOCOL_RELATIVE_URLS;
	private static SeoElementFilterKey missingHstsKey = SeoElementFilterKey.SECURITY_MISSING_HSTS_HEADER;
	private static SeoElementFilterKey missingCspKey = SeoElementFilterKey.SECURITY_MISSING_CSP_HEADER;
	private static SeoElementFilterKey missingContentTypeKey = SeoElementFilterKey.SECURITY_MISSING_CONTENT_TYPE_HEADER;
	private static SeoElementFilterKey missingFrameKey = SeoElementFilterKey.SECURITY_MISSING_FRAME_HEADER;
	private static SeoElementFilterKey missingReferrerPolicyKey = SeoElementFilterKey.SECURITY_MISSING_SECURE_REFERRER_POLICY;
	private static SeoElementFilterKey badMimeTypeKey = SeoElementFilterKey.SECURITY_BAD_MIME_TYPE;

	/**
	 * Order matters to callers: the constructor registers a filter for each key in this sequence,
	 * and the all key comes first.
	 */
	private static final List<SeoElementFilterKey> keys = List.of(allKey, httpKey, httpsKey, mixedContentKey,
			formUrlInsecureKey, formOnHttpPageKey, unsafeCrossOriginKey, protocolRelativeUrlsKey, missingHstsKey,
			missingCspKey, missingContentTypeKey, missingFrameKey, missingReferrerPolicyKey, badMimeTypeKey);

	public SecurityElement(seo.spider.results.CrawlContext results)
	{
		// An empty set is passed where other elements list the APIs they depend on, since no
		// external API feeds the security checks.
		super(results, SeoElementTab.SECURITY, keys, Collections.emptySet());
		// each key gets its filter from createFilter
		keys.forEach(key -> addFilter(key, this::createFilter));
	}

	/**
	 * Gets the primary tab type for the security element.
	 */
	@Override
	public final ChartConfig primaryType()
	{
		return ChartConfig.bar();
	}

	/**
	 * Gets the secondary tab type for the security element.
	 */
	@Override
	public final ChartConfig secondaryType()
	{
		return ChartConfig.diffBar();
	}

	/**
	 * Evaluates pages for security issues if they are applicable.
	 */
	@Override
	public final void evaluate(uk.co.mivotor.seospider.data.AbstractLink data,
			seo.spider.results.ElementResults context)
	{
		// evaluate and afterCrawl run the same checks. They differ only in which callback on the
		// filter context receives each matching key.
		addIfApplicable(data, ctx -> ctx.addToSegments(data));
	}

	/**
	 * Evaluates pages for security issues if they are applicable.
	 */
	@Override
	public final void afterCrawl(uk.co.mivotor.seospider.data.AbstractLink data)
	{
		addIfApplicable(data, ctx -> ctx.id406866189(data));
	}

	@Override
	public final boolean isApplicable(uk.co.mivotor.seospider.data.AbstractLink data)
	{
		// Only pages that pass this check are evaluated, so every filter below sees just those
		// pages and never the ones ExternalElement takes.
		return data.id1970062486();
	}

	@Override
	public final String description(SeoElementFilterKey key)
	{
		return uk.co.mivotor.seospider.i18n.Messages.translate("tab.security.description");
	}

	@Override
	public final boolean isEnabled(uk.co.mivotor.seospider.api.ApiManager api)
	{
		// This tab is always enabled, whatever the API settings.
		return true;
	}

	@Override
	public final SeoElementFilterKey allKey()
	{
		return allKey;
	}

	/**
	 * Adds the specified data to the security element if it is applicable.
	 */
	private void addIfApplicable(uk.co.mivotor.seospider.data.AbstractLink data,
			Consumer<uk.co.mivotor.seospider.urllist.UrlListView> consumer)
	{
		// A page that passes gets the all key plus every issue key that matches. Several issue
		// keys can be added for one page.
		if (isApplicable(data))
		{
			// The forms list is fetched once and shared by the two form checks. The form-on-http
			// check needs only to know whether it is non-empty.
			List forms = data.id911857524().id1986286646();

			addAllKey(consumer);
			checkHttpOrHttps(data, consumer);
			checkMixedContent(data, consumer);
			checkFormUrlInsecure(data, consumer, forms);
			checkFormOnHttpPage(data, consumer, !forms.isEmpty());
			checkUnsafeCrossOrigin(data, consumer);
			checkMissingHsts(data, consumer);
			checkMissingCsp(data, consumer);
			checkBadMimeType(data, consumer);
			checkMissingContentType(data, consumer);
			checkMissingFrame(data, consumer);
			checkProtocolRelative(data, consumer);
			checkMissingReferrerPolicy(data, consumer);
		}
	}

	/**
	 * Adds the security all key to the security element.
	 */
	private void addAllKey(Consumer<uk.co.mivotor.seospider.urllist.UrlListView> consumer)
	{
		consumer.accept(allKeyFilter(allKey));
	}

	/**
	 * Adds the security http or https key depending on the url scheme.
	 */
	private void checkHttpOrHttps(uk.co.mivotor.seospider.data.AbstractLink data, Consumer consumer)
	{
		String s;
		// A URL that is neither http nor https gets neither key, though it still gets the all key.
		if (uk.co.mivotor.utils.urlops.UrlUtils.id142006137(s = data.id945878610()))
		{
			consumer.accept(allKeyFilter(httpKey));
			return;
		}
		else if (uk.co.mivotor.utils.urlops.UrlUtils.id185793919(s))
		{
			consumer.accept(allKeyFilter(httpsKey));
		}

	}

	/**
	 * Adds the security mixed content key if the mixed content criteria are met.
	 */
	private void checkMixedContent(uk.co.mivotor.seospider.data.AbstractLink data, Consumer consumer)
	{
		// Mixed content needs all three: a 2xx response, an https page URL, and at least one link
		// of a listed type whose target is http.
		if (is2xxResponse((uk.co.mivotor.seospider.data.PageRecord) data)
				&& uk.co.mivotor.utils.urlops.UrlUtils.id185793919(data.id945878610())
				&& hasInsecureLink((uk.co.mivotor.seospider.data.PageRecord) data))
		{
			consumer.accept(allKeyFilter(mixedContentKey));
		}

	}

	/**
	 * Adds the security form url insecure key if the form url insecure criteria are
	 * met.
	 */
	private void checkFormUrlInsecure(uk.co.mivotor.seospider.data.AbstractLink data, Consumer consumer,
			List forms)
	{
		// Null forms and forms with a null URL are skipped. One matching form is enough to flag
		// the page.
		if (is2xxResponse((uk.co.mivotor.seospider.data.PageRecord) data)
				&& forms.stream().filter(Objects::nonNull)
						.map(uk.co.mivotor.seospider.data.c.id1986286646::DependentUrlProcessor)
						.filter(Objects::nonNull)
						.anyMatch(uk.co.mivotor.utils.urlops.UrlUtils::ElementFlagResult))
		{
			consumer.accept(allKeyFilter(formUrlInsecureKey));
		}

	}

	/**
	 * Adds the form on http page key if the form on http page criteria are met.
	 */
	private void checkFormOnHttpPage(uk.co.mivotor.seospider.data.AbstractLink data, Consumer consumer,
			boolean hasForms)
	{
		// hasForms is tested first, so a page without forms never reaches the response-code check.
		if (hasForms && is2xxResponse((uk.co.mivotor.seospider.data.PageRecord) data)
				&& uk.co.mivotor.utils.urlops.UrlUtils.id142006137(data.id945878610()))
		{
			consumer.accept(allKeyFilter(formOnHttpPageKey));
		}

	}

	/**
	 * Adds the unsafe cross origin key if the unsafe cross origin criteria are met.
	 */
	private void checkUnsafeCrossOrigin(uk.co.mivotor.seospider.data.AbstractLink data, Consumer consumer)
	{
		// A link counts only when its target is non-empty, when neither boolean flag on the link
		// is set, and when the target is exactly "_blank". The match is case-sensitive.
		if (is2xxResponse((uk.co.mivotor.seospider.data.PageRecord) data)
				&& data.id1494061527().stream().filter(Objects::nonNull).filter(link ->
				{
					if (!link.id2070281971().isEmpty())
					{
						return true;
					}
					return false;
				}).filter(link ->
				{
					if (!link.id1575318163())
					{
						return true;
					}
					return false;
				}).filter(link ->
				{
					if (!link.id1310657467())
					{
						return true;
					}
					return false;
				}).anyMatch(link -> link.id2070281971().equals("_blank")))
		{
			consumer.accept(allKeyFilter(unsafeCrossOriginKey));
		}

	}

	/**
	 * Adds the missing hsts header key if the missing hsts header criteria are met.
	 */
	private void checkMissingHsts(uk.co.mivotor.seospider.data.AbstractLink data, Consumer consumer)
	{
		// The HSTS check applies only to https pages. The other header checks apply to any 2xx
		// page.
		if (is2xxResponse((uk.co.mivotor.seospider.data.PageRecord) data)
				&& uk.co.mivotor.utils.urlops.UrlUtils.id185793919(data.id945878610())
				&& !data.id1926862222())
		{
			consumer.accept(allKeyFilter(missingHstsKey));
		}

	}

	/**
	 * Adds the missing csp header key if the missing csp header criteria are met.
	 */
	private void checkMissingCsp(uk.co.mivotor.seospider.data.AbstractLink data, Consumer consumer)
	{
		if (is2xxResponse((uk.co.mivotor.seospider.data.PageRecord) data) && !data.id769725354())
		{
			consumer.accept(allKeyFilter(missingCspKey));
		}

	}

	/**
	 * Adds the bad mime type key if the bad mime type criteria are met.
	 */
	private void checkBadMimeType(uk.co.mivotor.seospider.data.AbstractLink data, Consumer consumer)
	{
		if (is2xxResponse((uk.co.mivotor.seospider.data.PageRecord) data))
		{
			try
			{
				String s;
				// The key is added only when the extracted value is non-empty, passes the first
				// utility check, and fails the check against the page's second value.
				if (!(s = uk.co.mivotor.utils.urls.UrlUtils.id142006137(data.id945878610())).isEmpty()
						&& uk.co.mivotor.utils.utils.id1801461608.id142006137(s)
						&& !uk.co.mivotor.utils.utils.id1801461608.id1986286646(data.id945878610(),
								data.id1575041401()))
				{
					consumer.accept(allKeyFilter(badMimeTypeKey));
				}
			}
			catch (MalformedURLException e)
			{
				// A page URL that cannot be parsed is left out of the bad MIME type filter, and no
				// error is raised.
				return;
			}

		}

	}

	/**
	 * Adds the missing content type key if the missing content type criteria are
	 * met.
	 */
	private void checkMissingContentType(uk.co.mivotor.seospider.data.AbstractLink data, Consumer consumer)
	{
		if (is2xxResponse((uk.co.mivotor.seospider.data.PageRecord) data) && !data.id1887808913())
		{
			consumer.accept(allKeyFilter(missingContentTypeKey));
		}

	}

	/**
	 * Adds the missing frame header key if the missing frame header criteria are
	 * met.
	 */
	private void checkMissingFrame(uk.co.mivotor.seospider.data.AbstractLink data, Consumer consumer)
	{
		if (is2xxResponse((uk.co.mivotor.seospider.data.PageRecord) data) && !data.id867129116())
		{
			consumer.accept(allKeyFilter(missingFrameKey));
		}

	}

	/**
	 * Adds the protocol relative urls key if the protocol relative urls criteria
	 * are met.
	 */
	private void checkProtocolRelative(uk.co.mivotor.seospider.data.AbstractLink data, Consumer consumer)
	{
		if (is2xxResponse((uk.co.mivotor.seospider.data.PageRecord) data)
				&& data.id1730246999().stream().anyMatch(link ->
				{
					// One protocol-relative link is enough to flag the page.
					if (link.id406866189() == LinkPathType.PROTOCOL_RELATIVE)
					{
						return true;
					}
					return false;
				}))
		{
			consumer.accept(allKeyFilter(protocolRelativeUrlsKey));
		}

	}

	/**
	 * Adds the missing secure referrer policy key if the missing secure referrer
	 * policy criteria are met.
	 */
	private void checkMissingReferrerPolicy(uk.co.mivotor.seospider.data.AbstractLink data, Consumer consumer)
	{
		if (is2xxResponse((uk.co.mivotor.seospider.data.PageRecord) data) && !data.id1718869347())
		{
			consumer.accept(allKeyFilter(missingReferrerPolicyKey));
		}

	}

	/**
	 * Checks if the specified page returned a 2xx response.
	 * 
	 * @return {@code true} if the response code is in the 2xx range
	 */
	private static boolean is2xxResponse(uk.co.mivotor.seospider.data.PageRecord data)
	{
		// The helper returns a response-code class, and 2 stands for the 2xx range. A page
		// returning 301, for example, falls outside every check that depends on this.
		if (uk.co.mivotor.seospider.data.DataChecks.id1986286646(data) == 2)
		{
			return true;
		}
		return false;
	}

	/**
	 * Checks if the specified page has an insecure link.
	 * 
	 * @return {@code true} if it has an insecure link
	 */
	private static boolean hasInsecureLink(uk.co.mivotor.seospider.data.PageRecord data)
	{
		// Only links whose type is in the shared set are considered, so http links of other types
		// do not count as mixed content.
		return data.id1730246999().stream()
				.filter(
						link -> uk.co.mivotor.seospider.data.LinkTypeGroups.id234677204
								.contains(link.id1986286646()))
				.anyMatch(link -> uk.co.mivotor.utils.urlops.UrlUtils.id142006137(link.id1434253325()));
	}

	/**
	 * Creates a new filter for the specified key.
	 */
	private seo.spider.displaystrategy.DisplayStrategy createFilter(SeoElementFilterKey key, seo.spider.results.DiffType listener)
	{
		return new seo.spider.c.id1730246999(id142006137_2, key, tabName);
	}

}
