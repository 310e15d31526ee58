/*
 * Reads a PDF with PDFBox and collects its findings into one PdfReaderResults: title, keywords,
 * optional metadata, outbound links, and optional text with word count and readability. Links come
 * from each page's link and widget annotations that carry a URI action. When enabled, the text
 * under each annotation's rectangle is taken as the link's text. Consecutive links to one URL are
 * then merged, and each is resolved against the PDF's own URL, keeping only those LinkResolver
 * accepts. When text extraction is enabled and a file was given, the raw bytes are written out
 * afterwards.
 */
package uk.co.mivotor.seospider.pdf;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.text.PDFTextStripper;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.CrawlContext2;

import uk.co.mivotor.seospider.ReadabilityScorer;
import uk.co.mivotor.seospider.TextStatistics;
import uk.co.mivotor.seospider.data.EncodedUrl;
import uk.co.mivotor.seospider.data.PdfInfo;
import uk.co.mivotor.seospider.data.PdfLinkBuilder;
import uk.co.mivotor.seospider.data.PdfLink;
import uk.co.mivotor.seospider.url.LinkResolver;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url2.UrlUtils;

public class PdfLinkExtractor
{

	private static final Logger LOG = LogManager.getLogger(PdfLinkExtractor.class);

	private final String url;

	private final SfUri urlResolver;

	private final SpiderConfig config;

	private final File outputFile;

	/**
	 * Created once per extractor and returned by each extract call, so a second call adds to the
	 * same title and link lists.
	 */
	private final PdfReaderResults metadata;

	private final CrawlContext2 spider;

	public PdfLinkExtractor(final String url, final SpiderConfig config, final File outputFile,
			final CrawlContext2 spider)
	{
		this.metadata = new PdfReaderResults();
		this.url = url;
		this.urlResolver = new SfUri(url);
		this.config = config;
		this.outputFile = outputFile;
		this.spider = spider;
	}

	public final PdfReaderResults extractFromStream(final InputStream inputStream) throws IOException
	{
		// The stream is read only up to the configured maximum PDF size before parsing.
		byte[] data = BoundedReader.readBytes(inputStream, this.config.getCrawlConfig().getMaxPdfBytes());
		return extractFromBytes(data);
	}

	public final PdfReaderResults extractFromBytes(final byte[] data) throws IOException
	{
		// Try-with-resources closes the document even if parsing throws. Because saveCopy runs
		// inside the block, any earlier exception skips the copy.
		try (PDDocument pdf = Loader.loadPDF(data))
		{
			//Load PDF document properties and links information
			PDDocumentInformation documentInformation = pdf.getDocumentInformation();
			final String title = documentInformation.getTitle();
			// Empty titles are skipped, while keywords are stored even when empty, as long as they
			// are not null.
			if (title != null && !title.isEmpty())
			{
				metadata.getTitles().add(title);
			}

			final String keywords = documentInformation.getKeywords();
			if (keywords != null)
			{
				metadata.setKeywords(keywords);
			}

			if (config.getCrawlConfig().isStorePdfMetadata())
			{
				int pageCount = pdf.getNumberOfPages();
				// A missing subject or author becomes "", and formatDate turns a missing date into
				// "".
				String subject = Objects.toString(documentInformation.getSubject(), "");
				String author = Objects.toString(documentInformation.getAuthor(), "");
				String created = formatDate(documentInformation.getCreationDate());
				String modified = formatDate(documentInformation.getModificationDate());

				metadata.setPdfInfo(new PdfInfo(pageCount, subject, author, created, modified ));
			}

			// Load links in PDF pages
			int i = 0;
			for (PDPage page : pdf.getPages())
			{
				// Pages are numbered from 1, so the third page gets "3", which later appears in
				// each link's target label.
				i++;
				String pageNum = String.valueOf(i);
				getLinksFromPage(page, pageNum);
			}

			if (config.getCrawlConfig().isExtractPdfText())
			{
				//Load text of PDF document
				PDFTextStripper stripper = new PDFTextStripper();
				String text = stripper.getText(pdf);
				// Words are counted whenever text is extracted, but the count is stored only if
				// counting is enabled. Content and readability are stored only for text with at
				// least one word.
				int wordCount = TextStatistics.countWords(text);

				if (config.getCrawlConfig().isCountPdfWords())
				{
					metadata.setWordCount(wordCount);
				}
				if (wordCount > 0)
				{
					metadata.setContent(text);
					if (config.getCrawlConfig().isCalculateReadability())
					{
						metadata.setReadabilityStats(ReadabilityScorer.scoreText(text));
					}
				}
			}

			saveCopy(data);
		}

		return metadata;
	}

	/**
	 * Builds the page's links in annotation order, merges consecutive links to the same URL, and
	 * adds each accepted, resolved link to the shared results with the page number in its target.
	 */
	private void getLinksFromPage(final PDPage page, final String pageNum) throws IOException
	{
		// All links found on this page
		final var links = new ArrayList<PdfPageLink>();

		// Annotations carrying a URI action, keyed by a generated region id
		final var annotationById = new LinkedHashMap<String, PDAnnotation>();
		for (final PDAnnotation annotation : page.getAnnotations())
		{
			if (getUriAction(annotation) != null)
			{
				// A fresh UUID keys each URI annotation so that its text region can be found again
				// by id. LinkedHashMap keeps page order, which the merge step depends on.
				annotationById.put(UUID.randomUUID().toString(), annotation);
			}
		}

		// Extract the text of each link region if enabled
		final LinkTextExtractor regionExtractor = config.getCrawlConfig()
										  .isExtractPdfRegions() ? extractLinkText(annotationById, page) : new EmptyLinkTextExtractor();
		annotationById.forEach((id, annotation) ->
		{
			// for each link found - get url and link text
			final var uriAction = getUriAction(annotation);
			if (uriAction != null)
			{
				var uri = uriAction.getURI();
				if (uri != null)
				{
					// The URI is trimmed so that surrounding whitespace does not affect the
					// same-URL comparison or resolution.
					uri = uri.trim();
					var linkText = regionExtractor.getTextForRegion(id);
					linkText = linkText.trim();
					final var link = new PdfPageLink(uri, linkText);
					links.add(link);
				}
			}
		});

		// Loop over links and merge consecutive ones to the same URL with non-identical content
		final var mergedLinks = new ArrayList<PdfPageLink>();

		String currentUrl = null;
		String currentLinkText = null;
		// Walks the list with a pending current link. For A "Read", A "more", B "x": "Read more"
		// is built for A, flushed when B follows, and B is flushed after the loop. Links with the
		// same URL and text equal ignoring case are flushed separately, not dropped.
		for (int i = 0; i < links.size(); i++)
		{
			// Read current link if not already done
			if (currentUrl == null)
			{
				currentUrl = links.get(i).url;
				currentLinkText = links.get(i).linkText;
			}

			// Read next link if any
			final var next = i + 1;
			if (next < links.size())
			{
				// Gather information about the two links
				final var nextUrl = links.get(next).url;
				final var nextLinkText = links.get(next).linkText;

				// CASE #1 - Links to same URL and have different link text, need to merge them
				if (currentUrl.equals(nextUrl) && !currentLinkText.equalsIgnoreCase(nextLinkText))
				{
					// Choose the separator based on the current link text
					final var separator = UrlUtils.isHttpOrHttps(currentLinkText) ? "" : " ";

					// Concat link text and trim
					final var texts = List.of(currentLinkText, nextLinkText);
					// The next comparison uses this accumulated text, so a run of three or more
					// same-URL links keeps growing one entry.
					currentLinkText = String.join(separator, texts).trim();
					LOG.debug("Overlapping links: currentUrl={}, currentLinkText={}", currentUrl, currentLinkText);
				}
				else
				{
					// CASE #2 - Flush current link
					LOG.debug("Flush: currentUrl={}, currentLinkText={}", currentUrl, currentLinkText);
					mergedLinks.add(new PdfPageLink(currentUrl, currentLinkText));
					// force the reading of the next link
					currentUrl = null;
				}
			}
		}

		// For final link remaining in memory, flush it.
		if (currentUrl != null)
		{
			LOG.debug("Final flush: currentUrl={}, currentLinkText={}", currentUrl, currentLinkText);
			mergedLinks.add(new PdfPageLink(currentUrl, currentLinkText));
		}

		mergedLinks.forEach(link ->
		{
			final var url = link.getUrl();
			final var text = link.getLinkText();
			// normalizeUrl first adds a scheme to bare addresses. Resolution runs against the
			// PDF's own URL with the rewrite, crawler mode and nofollow settings.
			final Optional<EncodedUrl> resolved = LinkResolver.resolveLink(normalizeUrl(url), urlResolver, config.getUrlRewriteConfig(), config.getCrawlConfig()
																															  .getCrawlerMode(), config.getCrawlConfig()
																																					   .isFollowNofollow(), spider);

			if (resolved.isPresent())
			{
				// The builder receives the PDF's URL as link text, the resolved target as alt text
				// and its scope, the region text as label, and the localized page label plus
				// number as target.
				PdfLink internalLink = new PdfLinkBuilder().setLinkText(this.url)
														   .setAltText(resolved.get().getUrl())
														   .setScope(resolved.get().getScope())
														   .setLabel(text)
														   .setTarget(Messages.get("linkpath.pdf.page") + " " + pageNum)
														   .build();
				LOG.debug("Adding link {}", internalLink);
				metadata.getOutboundLinks().add(internalLink);
			}
			else
			{
				LOG.debug("Ignoring PDF link to {}", url);
			}
		});
	}

	/**
	 * PDF rectangles measure y upwards from the bottom, while regions here measure from the crop
	 * box's top left. With a crop box at (0,0) and height 792, an annotation whose lower-left x is
	 * 100 and upper-right y is 700 gives x 99 and y 92. The -1.0 moves every region one unit left
	 * without widening it.
	 */
	private static LinkTextExtractor extractLinkText(final Map<String, PDAnnotation> annotationById, final PDPage page)
			throws IOException
	{
		// Convert each annotation rectangle to a region measured from the top left of the crop box
		final Map<String, Rectangle2D> regions = new LinkedHashMap<>();
		final PDRectangle cropBox = page.getCropBox();
		final double lowerLeftX = cropBox.getLowerLeftX();
		final double lowerLeftY = cropBox.getLowerLeftY();
		final double height = cropBox.getHeight();
		annotationById.forEach((id, annotation) ->
		{
			final PDRectangle rectangle = annotation.getRectangle();
			final double x = rectangle.getLowerLeftX() - lowerLeftX - 1.0;
			final double y = height - (rectangle.getUpperRightY() - lowerLeftY);
			final double width = rectangle.getWidth();
			final double regionHeight = rectangle.getHeight();
			regions.put(id, new Rectangle2D.Double(x, y, width, regionHeight));
		});

		final LinkTextExtractor extractor = new AreaLinkTextExtractor();
		regions.forEach(extractor::addRegion);
		// All regions must be added before extractRegions runs on the page, since lookups by id
		// happen afterwards in getLinksFromPage.
		extractor.extractRegions(page);
		return extractor;
	}

	private static String normalizeUrl(final String url)
	{
		var normalized = url;
		try
		{
			if (new URI(url).getScheme() == null)
			{
				normalized = "https://" + url;
			}
		}
		catch (final URISyntaxException ignore)
		{
			// donothing
		}
		return normalized;
	}

	private void saveCopy(final byte[] data)
	{
		// A copy is written only when an output file was given and text extraction is enabled. A
		// write error is logged, not thrown, so the results are still returned.
		if (outputFile != null && config.getCrawlConfig().isExtractPdfText())
		{
			try (var fos = new FileOutputStream(outputFile))
			{
				fos.write(data);
			}
			catch (final IOException e)
			{
				LOG.warn(() -> "Save failed: " + outputFile, e);
			}
		}
	}

	private static String formatDate(final Calendar calendar)
	{
		String result = "";
		if (calendar != null)
		{
			// Formats in the JVM's default time zone with no zone suffix, for example
			// "2020-03-05T14:07:09".
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			result = sdf.format(calendar.getTime());
		}
		return result;
	}

	/**
	 * Returns the URI action of a link or widget annotation, or null for any other annotation type
	 * or action kind. It is called once when filtering and again when reading the URI.
	 */
	private static PDActionURI getUriAction(final PDAnnotation annotation)
	{
		// Extract the URI action from different subclasses
		PDActionURI uriAction = null;
		if (annotation instanceof PDAnnotationLink)
		{
			final var link = (PDAnnotationLink)annotation;
			final var action = link.getAction();
			if (action instanceof PDActionURI)
			{
				uriAction = (PDActionURI)action;
			}
		}
		if (annotation instanceof PDAnnotationWidget)
		{
			final var widget = (PDAnnotationWidget)annotation;
			final var action = widget.getAction();
			if (action instanceof PDActionURI)
			{
				uriAction = (PDActionURI)action;
			}
		}
		return uriAction;
	}
}
