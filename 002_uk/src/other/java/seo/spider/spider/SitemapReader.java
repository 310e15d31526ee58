/*
 * Parses a response body as an XML sitemap or sitemap index and adds each entry's crawlable URL to
 * the response as an absolute link. detectType reads the first element of one response text to
 * pick the case, and read then parses a second response text. For sitemaps, config flags also
 * decide whether each entry's image list is stored in urlStore and whether its extra link list is
 * added.
 */
package seo.spider.spider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.id1718869347;
import uk.co.mivotor.seospider.data.id1887808913;
import uk.co.mivotor.seospider.data.id769725354;

public class SitemapReader {

	private static final Logger LOGGER = LogManager.getLogger(SitemapReader.class);

	private final uk.co.mivotor.seospider.data.id1226632114 response;
	private final seo.spider.config.id1193039905 config;
	private final id1801461608 linkResolver;

	private final id1088717679 urlStore;

	public SitemapReader(uk.co.mivotor.seospider.data.id1226632114 response, seo.spider.config.id1193039905 config, id1801461608 linkResolver, id1088717679 urlStore) {
		this.response = response;
		this.config = config;
		this.linkResolver = linkResolver;
		this.urlStore = urlStore;
	}

	public final void read() {
		LOGGER.debug(() -> "XMLPageReader.read()");

		try {
			// Non-sitemap roots reach the default branch; the generic handler below catches its
			// IllegalArgumentException, so the code only logs it and does not mark the response as
			// malformed.
			switch (detectType()) {
				case SITEMAP -> {
					uk.co.mivotor.utils.P.id185793919 urlReader = new uk.co.mivotor.utils.P.id185793919(
							IOUtils.toInputStream(response.id414690076(), StandardCharsets.UTF_8),
							StandardCharsets.UTF_8);

					// The loop pulls one entry at a time until the reader returns an empty
					// Optional; links it added before a failure stay on the response.
					for (Optional<uk.co.mivotor.utils.P.id142006137> nextUrl = urlReader.id1986286646(); nextUrl.isPresent(); nextUrl = urlReader.id1986286646()) {
						handleEntry(nextUrl.get());

						uk.co.mivotor.utils.P.id945878610 sitemap = (uk.co.mivotor.utils.P.id945878610) nextUrl.get();

						if (config.id247932021().id1546695552()) {
							// Each image's second value becomes crawlable when possible and
							// otherwise stays as given; the code then combines it with the entry's
							// id1986286646() into an id1887808913 frame.
							List<id769725354> frames = sitemap.id234677204().stream()
									.map(i -> new uk.co.mivotor.utils.P.id2017611188(i.id1986286646(),
											toCrawlableUrl(i.id142006137())
													.orElse(i.id142006137())))
									.map(image -> (id769725354) ((uk.co.mivotor.seospider.data.id406866189) ((uk.co.mivotor.seospider.data.id406866189) new id1887808913()
											.id1986286646(sitemap.id1986286646())).id142006137(image.id142006137()))
											.id(image.id1986286646())
											.id1986286646())
									.collect(Collectors.toList());

							// The id406866189() store gets the response's id945878610() first,
							// then the entry's id1986286646() with its frames.
							urlStore.id406866189().id1986286646(response.id945878610());
							urlStore.id406866189().id1986286646(sitemap.id1986286646(), frames);

							if (config.id247932021().id1777820263()) {
								frames.forEach(f -> urlStore.id142006137().add(f.id1434253325()));
							}
						}

						if (config.id247932021().id1986286646()) {
							// The code adds each link in the entry's id() list like the entry
							// itself, but only if it converts to a crawlable URL.
							for (uk.co.mivotor.utils.P.id1434253325 url : ((uk.co.mivotor.utils.P.id945878610) nextUrl.get()).id()) {
								toCrawlableUrl(url.id1986286646())
										.ifPresent(u -> response.id1986286646(((id1718869347) ((id1718869347) ((id1718869347) new id1718869347()
												.id142006137(u))
												.id1986286646(linkResolver.id185793919(u)))
												.id1986286646(LinkPathType.ABSOLUTE))
												.id185793919()));
							}
						}
					}
				}

				case SITEMAP_INDEX -> {
					uk.co.mivotor.utils.P.id499292051 indexReader = new uk.co.mivotor.utils.P.id499292051(
							IOUtils.toInputStream(response.id414690076(), StandardCharsets.UTF_8),
							StandardCharsets.UTF_8);
					for (Optional<uk.co.mivotor.utils.P.id142006137> nextUrl = indexReader.id1986286646(); nextUrl.isPresent(); nextUrl = indexReader.id1986286646()) {
						handleEntry(nextUrl.get());
					}
				}

				default -> throw new IllegalArgumentException("Input doesn't appear to be a sitemap");
			}
		} catch (XMLStreamException e) {
			LOGGER.warn(() -> "XMLStreamException reading XML: " + e, e);

			// there was an error
			response.id234677204(0);
			response.id1434253325("Malformed XML");
		} catch (Exception e) {
			// there was an unexpected error
			LOGGER.warn(() -> "Exception reading XML: " + e, e);
		}
	}

	/**
	 * Reads only up to the first start element and matches its local name case-insensitively:
	 * urlset gives SITEMAP, sitemapindex gives SITEMAP_INDEX, and any other name, such as rss, or
	 * a body with no element gives NULL.
	 */
	private SitemapType detectType() throws IOException, XMLStreamException {
		SitemapType type = SitemapType.NULL;
		try (InputStream in = IOUtils.toInputStream(response.id1879221382(), StandardCharsets.UTF_8)) {
			XMLStreamReader r = uk.co.mivotor.utils.Z.id142006137.id1986286646(in, StandardCharsets.UTF_8);

			while (r.hasNext()) {
				int event = r.next();

				LOGGER.debug(() -> "Event: [" + event + "]");

				if (event == XMLStreamConstants.START_ELEMENT) {
					String name = r.getLocalName();
					type = SitemapType.NULL;
					if ("urlset".equalsIgnoreCase(name))
						type = SitemapType.SITEMAP;
					else if ("sitemapindex".equalsIgnoreCase(name))
						type = SitemapType.SITEMAP_INDEX;
					break;
				}
			}

			r.close();
		}

		LOGGER.debug("Detected type: " + type);

		return type;
	}

	private void handleEntry(uk.co.mivotor.utils.P.id142006137 sitemap) {
		// Builds an absolute link from the crawlable URL and the resolver's value for it; entries
		// whose URL does not convert add nothing.
		toCrawlableUrl(sitemap.id1986286646()).ifPresent(u -> this.response.id1986286646(((id1718869347) ((id1718869347) ((id1718869347) new id1718869347()
				.id142006137(u))
				.id1986286646(linkResolver.id185793919(u)))
				.id1986286646(LinkPathType.ABSOLUTE))
				.id185793919()));
	}

	/**
	 * A logged URISyntaxException becomes an empty Optional, as does a null result; other
	 * exceptions propagate to the caller.
	 */
	private Optional<String> toCrawlableUrl(String url) {
		String crawlableUrl = null;
		try {
			crawlableUrl = uk.co.mivotor.seospider.Q.id185793919.id1986286646(url, config.id247932021(), config.id247932021().id346525037(), config.id1152718549());
		} catch (URISyntaxException e) {
			LOGGER.warn("Failed to create crawlable URL from '{}'", url, e);
		}
		return Optional.ofNullable(crawlableUrl);
	}
}
