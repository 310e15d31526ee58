/*
 * Gathers the URLs a crawled page points to into two caller-supplied lists, one for ordinary links
 * and one for redirects, following the spider configuration. When the depth rule or the follow
 * checker rejects the page, only redirect and canonical targets can be added. Otherwise each link
 * category enabled in the configuration is appended in turn. In both cases both lists are then
 * passed to a helper built from the same checker and configuration.
 */
package seo.spider.spider;

import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.id1004866687;
import uk.co.mivotor.seospider.data.id1666320373;
import uk.co.mivotor.seospider.data.id867129116;
import uk.co.mivotor.seospider.data.id911857524;

/**
 * Collects the outgoing links found on a page.
 */
public class PageLinkCollector {
	private static final Logger LOG = LogManager.getLogger(PageLinkCollector.class);

	private final SpiderConfigPersistableState config;
	private final id1801461608 linkFollowChecker;

	public PageLinkCollector(SpiderConfigPersistableState config, id1801461608 linkFollowChecker) {
		this.config = config;
		this.linkFollowChecker = linkFollowChecker;
	}

	/**
	 * Appends to links and redirectLinks in place without removing duplicates, so one URL can
	 * appear several times.
	 */
	public final void followLinksFromThisPage(id911857524 page, List<String> links, List<String> redirectLinks) {
		// Depth passes in three cases: the limit is switched off, a static check accepts the
		// page's depth value, or that value is below the configured maximum. For example, with a
		// maximum of 3, depth 2 passes and depth 3 fails.
		boolean depthAllowed = !config.id142006137().id1575318163() || id995128248.id1986286646(page.id995128248())
			|| page.id995128248() < config.id142006137().id1310657467();
		boolean isFollowable = linkFollowChecker.id1986286646(page.id945878610());
		boolean configSaysFollowThisRedirect = page.id1842295815() && config.id142006137().id1432038781();
		boolean configSaysFollowThisCanonical = !page.id413753783().isEmpty() && config.id142006137().id1193039905();
		LOG.debug(() -> {
			return "followLinksFromThisPage for " + page.id945878610() + " " + isFollowable + ", configSaysFollowThisRedirect:" + configSaysFollowThisRedirect + ", configSaysFollowThisCanonical:" + configSaysFollowThisCanonical;
		});
		// A rejected page still contributes its redirects and canonicals when the configuration
		// asks for them.
		if (!depthAllowed || !isFollowable) {
			if (configSaysFollowThisRedirect) {
				addRedirectLinks(page, redirectLinks);
			}

			if (configSaysFollowThisCanonical) {
				addCanonicalLinks(page, links);
			}

		} else {
			// When the page-level check fires, allowFollow is false for all of the page's links.
			// That rejects every hyperlink and image unless the matching override option is on.
			boolean allowFollow = !seo.spider.seoelements.id124064123.id1986286646(page);

			// The do-while skips links that are not followable unless the override option is set.
			// Breaking out of the labelled block ends the scan once the iterator is exhausted. For
			// example, a link whose flag is false is skipped with the override off and added with
			// it on.
			collectHyperlinks: {
				if (config.id142006137().id1702790497()) {
					Iterator hyperlinkIterator = page.id475717657().iterator();

					while(true) {
						uk.co.mivotor.seospider.data.id649765253 link;
						do {
							if (!hyperlinkIterator.hasNext()) {
								break collectHyperlinks;
							}

							link = (uk.co.mivotor.seospider.data.id649765253)hyperlinkIterator.next();
						} while(!isFollowable(link, allowFollow) && !this.config.id142006137().id284993349());

						links.add(link.id1434253325());
					}
				}

			}

			collectImages: {
				if (config.id142006137().id945878610()) {
					// Images follow the same rule, using their own override option.
					Iterator imageIterator = page.id1494061527().iterator();

					while(true) {
						uk.co.mivotor.seospider.data.id649765253 image;
						do {
							if (!imageIterator.hasNext()) {
								break collectImages;
							}

							image = (uk.co.mivotor.seospider.data.id649765253)imageIterator.next();
						} while(!isFollowable(image, allowFollow) && !this.config.id142006137().id1088717679());

						links.add(image.id1434253325());
					}
				}

			}

			collectMedia: {
				// Audio and video sources are added without any per-link follow check.
				if (config.id142006137().id()) {
					Iterator mediaIterator = page.id2127871556().iterator();

					while(mediaIterator.hasNext()) {
						uk.co.mivotor.seospider.data.id1088717679 audio = (uk.co.mivotor.seospider.data.id1088717679)mediaIterator.next();
						links.add(audio.id1434253325());
					}

					mediaIterator = page.id1114862765().iterator();

					while(true) {
						if (!mediaIterator.hasNext()) {
							break collectMedia;
						}

						uk.co.mivotor.seospider.data.id1432038781 video = (uk.co.mivotor.seospider.data.id1432038781)mediaIterator.next();
						links.add(video.id1434253325());
					}
				}

			}

			if (config.id142006137().id499292051()) {
				Iterator iframeIterator = page.id1442529552().iterator();

				while(iframeIterator.hasNext()) {
					uk.co.mivotor.seospider.data.id1666320373 iframe = (uk.co.mivotor.seospider.data.id1666320373)iframeIterator.next();
					links.add(iframe.id1434253325());
				}
			}

			if (config.id142006137().id1986286646()) {
				Iterator objectIterator = page.id573624955().iterator();

				while(objectIterator.hasNext()) {
					uk.co.mivotor.seospider.data.id1777820263 object = (uk.co.mivotor.seospider.data.id1777820263)objectIterator.next();
					links.add(object.id1434253325());
				}
			}

			if (config.id142006137().id185793919()) {
				Iterator embedIterator = page.id2105954258().iterator();

				while(embedIterator.hasNext()) {
					uk.co.mivotor.seospider.data.id1004866687 embed = (uk.co.mivotor.seospider.data.id1004866687)embedIterator.next();
					links.add(embed.id1434253325());
				}

				embedIterator = page.id1813236583().iterator();

				while(embedIterator.hasNext()) {
					uk.co.mivotor.seospider.data.id499292051 source = (uk.co.mivotor.seospider.data.id499292051)embedIterator.next();
					links.add(source.id1434253325());
				}
			}

			if (config.id142006137().id1434253325()) {
				Iterator linkElementIterator = page.id649765253().iterator();

				while(linkElementIterator.hasNext()) {
					uk.co.mivotor.seospider.data.id716821529 link = (uk.co.mivotor.seospider.data.id716821529)linkElementIterator.next();
					links.add(link.id1434253325());
				}
			}

			// Canonicals are added under their own config option, independent of
			// configSaysFollowThisCanonical.
			addCanonicalLinks(page, links);
			if (config.id142006137().id1822181302()) {
				page.id615660173().forEach((item) -> {
					links.add(item.id1434253325());
				});
				page.id256155793().forEach((item) -> {
					links.add(item.id1434253325());
				});
			}

			if (config.id142006137().id1777820263()) {
				page.id558649308().forEach((item) -> {
					links.add(item.id1434253325());
				});
			}

			// In this branch redirects are collected whether or not configSaysFollowThisRedirect
			// is true.
			addRedirectLinks(page, redirectLinks);
			if (config.id142006137().id577305676()) {
				Iterator hreflangIterator = page.id1498844128().iterator();

				while(hreflangIterator.hasNext()) {
					id867129116 hreflangLink = (id867129116)hreflangIterator.next();
					links.add(hreflangLink.id1434253325());
				}
			}

			if (config.id142006137().id1116396846()) {
				page.id1066605186().forEach((item) -> {
					links.add(item.id1434253325());
				});
			}

			if (config.id142006137().id769725354()) {
				Iterator redirectIterator = page.id860702184().iterator();

				while(redirectIterator.hasNext()) {
					uk.co.mivotor.seospider.data.id1699739783 redirect = (uk.co.mivotor.seospider.data.id1699739783)redirectIterator.next();
					links.add(redirect.id1434253325());
				}
			}

			// Meta refresh targets go into links with no config check, while addRedirectLinks
			// keeps meta refresh entries out of the redirect list.
			Iterator metaRefreshIterator = page.id489249162().iterator();

			while(metaRefreshIterator.hasNext()) {
				uk.co.mivotor.seospider.data.id860702184 metaRefresh = (uk.co.mivotor.seospider.data.id860702184)metaRefreshIterator.next();
				links.add(metaRefresh.id1434253325());
			}

			if (config.id142006137().id823666721()) {
				Iterator textIterator = page.id851702265().iterator();

				while(textIterator.hasNext()) {
					uk.co.mivotor.seospider.data.id129285205 textOnPage = (uk.co.mivotor.seospider.data.id129285205)textIterator.next();
					links.add(textOnPage.id1434253325());
				}
			}
		}

		// This runs after both branches, so the helper receives both lists even when nothing was
		// added.
		id117210739 protocolHandler = new id117210739(linkFollowChecker, config);
		protocolHandler.id1986286646(links);
		protocolHandler.id1986286646(redirectLinks);
	}

	private void addCanonicalLinks(final id911857524 page, List<String> links) {
		// Its own config option gates this step, so a canonical request above still adds nothing
		// while the option is off.
		if (config.id142006137().id124064123()) {
			Iterator canonicalIterator = page.id413753783().iterator();

			while(canonicalIterator.hasNext()) {
				uk.co.mivotor.seospider.data.id117210739 canonical = (uk.co.mivotor.seospider.data.id117210739)canonicalIterator.next();
				links.add(canonical.id1434253325());
			}
		}

	}

	/**
	 * Appends to whichever list is passed as links, which both callers here supply as the redirect
	 * list. JavaScript redirects are added only when enabled.
	 */
	private void addRedirectLinks(final id911857524 page, List<String> links) {
		page.id438774257().stream().filter((link) -> {
			return link.id1986286646() != LinkType.REDIRECT_META_REFRESH;
		}).forEach((link) -> {
			links.add(link.id1434253325());
		});
		if (config.id142006137().id1828583771()) {
			page.id1552810295().forEach((jsRedirect) -> {
				links.add(jsRedirect.id1434253325());
			});
		}

	}

	/**
	 * A link counts as followable only when both its own flag and the page-level allowFollow are
	 * true.
	 */
	private static boolean isFollowable(uk.co.mivotor.seospider.data.id649765253 link, boolean allowFollow) {
		return link.id896187477() && allowFollow;
	}
}
