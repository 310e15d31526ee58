package seo.spider.spider;

import java.net.MalformedURLException;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.h.ErrorDetails;
import uk.co.mivotor.seospider.data.CrawledResource;
import uk.co.mivotor.seospider.data.ResourceStatus;
import uk.co.mivotor.seospider.data.ResponseData;
import uk.co.mivotor.seospider.data.UrlResource;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.utils.p.UrlUtils;

/**
 * The Class ResponseHelper.
 */
public final class ResponseHelper {

	/** LOG. */
	private static final Logger LOG = LogManager.getLogger(ResponseHelper.class);

	/**
	 * Prevent instantiation.
	 */
	private ResponseHelper() {}

	/**
	 * Marks the response data as an error response.
	 *
	 * @param aErrorDetails The error details
	 * @param aResponseData The response data object being modified
	 */
	public static void setErrorResponse(final ErrorDetails aErrorDetails,
			final ResponseData aResponseData) {

		// Marks an error with the ERROR status, the current wall-clock time, no HTTP version, and
		// the error line and details as the status line.
		aResponseData.setError(true);

		aResponseData.setStatus(StatusCodes.ERROR);
		aResponseData.setTime(new Date().getTime());
		aResponseData.setVersion(HttpVersion.NONE);
		aResponseData.setLine("Line:" + aErrorDetails.getLine() + " " + aErrorDetails.getDetails());
	}

	/**
	 * Checks if is valid html response.
	 *
	 * @param aResponseData The current data
	 * @return True if successful html data
	 */
	public static boolean isValidHtmlResponse(final ResponseData aResponseData) {

		final int vCode = aResponseData.getStatusCode();
		// Any 2xx code counts as success: integer division maps 200 to 299 to 2.
		return (vCode / 100 == 2 && ContentTypeChecks.isHtml(aResponseData));
	}

	/**
	 * Checks if is renderable response.
	 *
	 * @param aResponse The response data
	 * @return true if response is considered renderable
	 */
	public static boolean isRenderableResponse(ResponseData aResponse) {
		// Also renderable when OK but not HTML, provided no links were extracted.
		return (ResourceStatus.isOk(aResponse)
				&& (ContentTypeChecks.isHtml(aResponse)
						|| aResponse.getLinks().isEmpty()));
	}

	/**
	 * Checks if the resource has content to process.
	 *
	 * @param aResourceData The current resource being worked on
	 * @return boolean true if there are errors, or HTML or parseable XML content
	 */
	public static boolean hasContentToProcess(final CrawledResource aResourceData) {

		// always return true if this resource has spiders errors.
		if (!aResourceData.getErrors().isEmpty()) {
			return true;
		}

		// && binds tighter than ||, so this reads as (OK and HTML document) or (OK and parsable
		// XML) or sitemap URL.
		var hasHtml = ResourceStatus.isOk(aResourceData)
				&& ContentTypeChecks.isHtmlDocument(aResourceData)
				|| ResourceStatus.isOk(aResourceData)
				&&  ContentTypeChecks.isParsableXml(aResourceData)
				// XML regardless of Content-Type so sitemap files are parsed for links
				|| isXmlSitemapUrl(aResourceData);

		return hasHtml;
	}

	/**
	 * Checks if is valid non-HTML response.
	 *
	 * @param aResponseData The current data
	 * @return True if successful non-HTML data
	 */
	public static boolean isValidNonHtml(ResponseData aResponseData) {

		final int vCode = aResponseData.getStatusCode();
		return (vCode / 100 == 2 && ContentTypeChecks.isNonHtml(aResponseData));
	}

	/**
	 * Checks if resource URL is XML sitemap file.
	 *
	 * @param aResourceData The resource data to check
	 * @return boolean true if resource URL is an XML sitemap file
	 */
	private static boolean isXmlSitemapUrl(final UrlResource aResourceData) {

		boolean vIsSitemapExtension = false;

		try {
			final String vPathPart = UrlUtils.toPath(aResourceData.getUrl());
			// Path only, so a query string after .xml does not hide the extension; compressed
			// .xml.gz sitemaps also match.
			vIsSitemapExtension = vPathPart.endsWith(".xml") || vPathPart.endsWith(".xml.gz");
		}
		catch (MalformedURLException e) {
			LOG.warn("Failed to check file extension on {}", aResourceData.getUrl(), e);
		}

		return (ResourceStatus.isOk(aResourceData)
				&& vIsSitemapExtension);
	}
}
