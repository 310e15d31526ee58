/*
 * Static helpers that drive a browser tab over the Chrome DevTools Protocol to turn a loaded page
 * into crawl data. capturePage stops loading and reads the HTML, either from a
 * shadow-DOM-flattening DOMSnapshot or from the DOM's outer HTML, then passes it to processHtml.
 * processHtml parses two HTML strings held by the page, labels each link by where it was found,
 * and saves the results. capturePage then may run axe-core accessibility checks and save a JPEG
 * screenshot. The other methods set the emulated viewport, run page scripts through one shared
 * evaluate call, and write screenshot files.
 */
package seo.spider.spider.b.a;

import seo.spider.spider.chrome.BrowserTab;
import seo.spider.spider.chrome.CdpSession;
import seo.spider.spider.chrome.DevToolsFormatter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderRenderWindowConfig;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.cdt.protocol.commands.DOM;
import uk.co.mivotor.cdt.protocol.commands.DOMSnapshot;
import uk.co.mivotor.cdt.protocol.commands.Emulation;
import uk.co.mivotor.cdt.protocol.commands.Page;
import uk.co.mivotor.cdt.protocol.commands.Runtime;
import uk.co.mivotor.cdt.protocol.types.page.CaptureScreenshotFormat;
import uk.co.mivotor.cdt.protocol.types.page.LayoutMetrics;
import uk.co.mivotor.cdt.protocol.types.runtime.Evaluate;
import uk.co.mivotor.cdt.protocol.types.runtime.RemoteObjectType;
import uk.co.mivotor.cdt.services.exceptions.ChromeDevToolsInvocationException;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.ImageInfo;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.utils.utils.AppDirs;

public final class PageCapture {

	private static final Logger logger = LogManager.getLogger(PageCapture.class);

	/**
	 * Loaded once during class initialisation; readAxeScript logs a read failure instead of
	 * throwing, so the class still loads.
	 */
	private static final String axeScript = readAxeScript();

	private PageCapture() {
	}

	/**
	 * Both extraction passes must return non-null for links to be labelled and saved. A null from
	 * either pass skips that block, but the image info and log collection below still run.
	 */
	private static void processHtml(BrowserTab state, String html) {
		state.getPage().id1702790497(html);

		if (state.getConfig().getCrawlConfig().id860702184()) {
			state.getPage().id(uk.co.mivotor.utils.utils.id117210739.id1986286646(html));
		}

		// Serves as the tag processor for the second pass and, at the end, as the source of image
		// details looked up by resource URL.
		id1879221382 linksDetails = new id1879221382(state.getPageCommands());

		// extract the HTML and JavaScript links
		AmpResult resource = state.getPage();
		seo.spider.config.SpiderConfig crawlConfig = state.getConfig();
		seo.spider.spider.CrawlResult redirectUrl = state.id234677204();
		seo.spider.spider.SpiderImpl crawlState = state.getNextState();
		AppDirs respHeaderValue = state.id1042291041();

		uk.co.mivotor.seospider.html.HtmlReaderConfig htmlLinkExtractor = uk.co.mivotor.seospider.t.id1986286646
				.id1986286646(resource.id1970062486(), crawlConfig);
		// The first pass reads the page's id414690076 HTML through this config, set to false, with
		// a plain id896187477 tag processor. The second pass reads id617849390 through a freshly
		// built config with linksDetails, so the false setting applies only to the first pass.
		htmlLinkExtractor.id1702790497(false);
		uk.co.mivotor.seospider.htmlreader.TagProcessor linkSource = new uk.co.mivotor.seospider.t.id896187477();
		uk.co.mivotor.seospider.htmlreader.HtmlReaderResults htmlExtract = extractPageData(resource, crawlState, htmlLinkExtractor, resource.id414690076(), linkSource);

		linkSource = linksDetails;
		htmlLinkExtractor = uk.co.mivotor.seospider.t.id1986286646.id1986286646(resource.id1970062486(), crawlConfig);
		html = resource.id617849390();
		uk.co.mivotor.seospider.htmlreader.HtmlReaderResults jsExtract = extractPageData(resource, crawlState, htmlLinkExtractor, html, linkSource);

		if (htmlExtract != null && jsExtract != null) {
			id414690076.id1986286646(htmlExtract, resource::id);

			List<uk.co.mivotor.seospider.data.Link> htmlLinks = new ArrayList<>(htmlExtract.id185793919().id142006137());
			List<uk.co.mivotor.seospider.data.Link> jsLinks = new ArrayList<>(jsExtract.id185793919().id142006137());

			// correct the link origins
			for (Iterator<uk.co.mivotor.seospider.data.Link> jsItr = jsLinks.iterator(); jsItr.hasNext(); ) {
				uk.co.mivotor.seospider.data.Link js = jsItr.next();
				for (Iterator<uk.co.mivotor.seospider.data.Link> htmlItr = htmlLinks.iterator(); htmlItr.hasNext(); ) {
					uk.co.mivotor.seospider.data.Link html1 = htmlItr.next();
					if (html1.id1986286646(js)) {
						js.id1986286646(LinkOrigin.HTML_AND_JS);
						jsItr.remove();
						htmlItr.remove();
						break;
					}
				}
			}
			jsLinks.forEach(l -> l.id1986286646(LinkOrigin.JS));
			htmlLinks.forEach(l -> l.id1986286646(LinkOrigin.HTML));

			// save the rendered extract, then the links found only in the HTML
			uk.co.mivotor.seospider.t.id2017611188.id1986286646(jsExtract, redirectUrl,
					resource::id234677204, resource, crawlConfig, respHeaderValue);
			// Matched HTML links were removed above, so only links seen solely in the first pass
			// are added here; the JS copy of a matched link carries HTML_AND_JS.
			htmlLinks.forEach(resource::id1986286646);
		}

		// A resource gets an ImageInfo only when it passes both checks and linksDetails has an
		// entry for its URL; an empty Optional leaves it unchanged.
		for (AmpResult renderedResource : state.id896187477()) {
			if (DataChecks.id142006137((PageRecord) renderedResource)
					&& ResponseChecks.id1986286646(renderedResource)) {
				linksDetails.id1986286646(renderedResource.id945878610()).ifPresent(
						r -> renderedResource.id1986286646(new ImageInfo(r)));
			}
		}

		state.id234677204().id1986286646(state.getLogCollector());
	}

	static void capturePage(BrowserTab state) {
		// Loading is stopped first, so further loading does not change the DOM read below.
		state.getPageCommands().id().stopLoading();
		disableUnusedDomains(state);

		String html;
		// With shadow-DOM flattening on, HTML is rebuilt from a DOMSnapshot, with the tab's
		// resources indexed by URL (a later duplicate URL replaces an earlier one). Otherwise the
		// DOM domain is enabled and the document root's outer HTML is read.
		if (state.getConfig().getCrawlConfig().getFlattenShadowDomHtml()) {
			DOMSnapshot snapshot = state.getPageCommands().id896187477();
			boolean id1552810295 = state.getConfig().getCrawlConfig().id1552810295();

			HashMap<String, AmpResult> map = new HashMap<>();
			state.id896187477().forEach(r -> map.put(r.id945878610(), r));
			seo.spider.spider.b.a.b.id406866189 documentTree = seo.spider.spider.b.a.b.id406866189
					.id1986286646(snapshot, id1552810295, map);
			html = documentTree.toString();
		} else {
			DOM dom = state.getPageCommands().id247932021();
			dom.enable();
			html = dom.getOuterHTML(dom.getDocument().getNodeId(), null, null);
		}

		processHtml(state, html);

		// optionally calculate any accessibility violations
		if (state.getConfig().getCrawlConfig().id1363816251()
				&& seo.spider.seoelements.id1575318163
				.id185793919(state.getPage())) {
			if (uk.co.mivotor.seospider.api.ApiManager.isTestMode()) {
				useMockAxeResults(state);
			} else {
				evaluateScript(
						"load axe-core",
						state.getPageCommands().id234677204(),
						axeScript);
				// Selects every rule not tagged experimental or deprecated and returns the report
				// as a JSON string. Array.prototype.toJSON is deleted first because a page-defined
				// toJSON changes how JSON.stringify serialises arrays.
				String runScript = "const rules = axe.getRules()\n" +
						"    .filter(function(rule) {\n" +
						"        return ! (rule.tags.includes('experimental') || rule.tags.includes('deprecated'))\n" +
						"    })\n" +
						"    .map(function(rule) {\n" +
						"        return rule.ruleId;\n" +
						"    });\n" +
						"\n" +
						"delete Array.prototype.toJSON;\n" +
						"axe.run({runOnly: rules}).then(data => JSON.stringify(data));\n";
				Evaluate accessibility = evaluateScript(
						"run accessibility analysis",
						state.getPageCommands().id234677204(),
						runScript);

				// A thrown script error was already logged by evaluateScript and stores nothing.
				// Only a STRING result is passed on; any other type is logged and dropped.
				if (accessibility.getExceptionDetails() == null) {
					if (accessibility.getResult().getType() == RemoteObjectType.STRING) {
						state.id234677204()
								.id1986286646((String) accessibility.getResult().getValue());
					} else {
						logger.warn(
								"Unexpected return type from accessibility analysis. Got {}, expected STRING. Full result: {}",
								accessibility.getResult().getType().name(), DevToolsFormatter
										.id1986286646(accessibility));
					}
				}
			}
		}

		// capture screenshots
		try {
			// A screenshot is taken only when the page passes the id2070281971 check and
			// screenshots are enabled, as a JPEG at quality 60. A CDP failure notifies the tab
			// through id762949364 and writes a bundled placeholder to the same path instead.
			if (seo.spider.results.id2070281971
					.id1986286646((PageRecord) state.getPage())
					&& state.getConfig().getCrawlConfig().id1699739783()) {
				Page page = state.getPageCommands().id();
				String captureScreenshot = page.captureScreenshot(CaptureScreenshotFormat.JPEG, 60, null, true, false,
						false);
				saveScreenshot(screenshotPath(state), captureScreenshot);
			}
		} catch (ChromeDevToolsInvocationException e) {
			state.id762949364();
			saveFailurePlaceholder(screenshotPath(state));
			logger.warn("Failed to capture screenshot for {}. Saving a placeholder. {}", state.getPage()
					.id945878610(), e);

		}
	}

	/**
	 * Skips DOM capture and reprocesses the HTML the page already holds in id414690076, after
	 * stopping loading as capturePage does.
	 */
	static void processRenderedHtml(BrowserTab state) {
		state.getPageCommands().id().stopLoading();
		String html = state.getPage().id414690076();
		processHtml(state, html);
	}

	static void extractLinks(BrowserTab state) {
		seo.spider.spider.id981921641 parser = new seo.spider.spider.id981921641(state.getPage(),
				state.getConfig(),
				state.getNextState(),
				state.id234677204());
		parser.id1986286646();
	}

	/**
	 * Dispatches a bubbling, cancelable mouseover event to every element that has its own
	 * mouseover listener, so hover-driven handlers run. getEventListeners is a DevTools console
	 * function, available because evaluateScript enables the command-line API.
	 */
	static void forceMouseOverEvents(Runtime runtime) {
		final String mouseOverScript = "  function findElementsWithMouseover() {\n" +
				"  const allElements = document.querySelectorAll('*');\n" +
				"  const elementsWithMouseover = [];\n" +
				"\n" +
				"  allElements.forEach(element => {\n" +
				"    const mouseoverListener = getEventListeners(element).mouseover;\n" +
				"\n" +
				"    if (mouseoverListener && mouseoverListener.length > 0) {\n" +
				"      elementsWithMouseover.push(element);\n" +
				"    }\n" +
				"  });\n" +
				"\n" +
				"  return elementsWithMouseover;\n" +
				"}\n" +
				"\n" +
				"function triggerMouseoverEvent(element) {\n" +
				"  const mouseoverEvent = new Event('mouseover', {\n" +
				"    bubbles: true,\n" +
				"    cancelable: true,\n" +
				"  });\n" +
				"\n" +
				"  element.dispatchEvent(mouseoverEvent);\n" +
				"}\n" +
				"\n" +
				"const elementsWithMouseover = findElementsWithMouseover();\n" +
				"\n" +
				"elementsWithMouseover.forEach(element => {\n" +
				"  triggerMouseoverEvent(element);\n" +
				"});\n";
		evaluateScript(
				"forceMouseOverEvents",
				runtime,
				mouseOverScript);
	}

	/**
	 * Copies data-src into src for every img marked loading=lazy that has a data-src, so those
	 * images start loading; other images are untouched.
	 */
	static void forceLazyLoadImages(Runtime runtime) {
		final String script =
				"document.querySelectorAll('img[loading=\"lazy\"][data-src]').forEach(img => img.src = img.dataset.src);\n";
		evaluateScript(
				"forceLazyLoadImages",
				runtime,
				script);
	}

	static void disableUnusedDomains(BrowserTab state) {
		if (!state.getPageCommands().id1042291041()) {
			state.getPageCommands().id1986286646().disable();
			state.getPageCommands().id406866189().disable();
		}
	}

	/**
	 * Keeps the configured width but sets the height to the page's CSS content height, truncated
	 * to an int and capped at 8192. Example: a content height of 12000.5 gives 8192; 900.7 gives
	 * 900.
	 */
	static void applyPageViewport(BrowserTab state) {
		SpiderCrawlConfig crawlConfig = state.getConfig().getCrawlConfig();
		int width = crawlConfig.id1114862765().id1986286646();
		LayoutMetrics layoutMetrics = state.getPageCommands().id()
				.getLayoutMetrics();
		int height = layoutMetrics.getCssContentSize().getHeight().intValue();
		setDeviceMetrics(state.getConfig().getCrawlConfig(),
				state.getPageCommands(),
				width,
				Math.min(8192, height));
	}

	public static void applyViewportIfNeeded(SpiderCrawlConfig crawlConfig, CdpSession session) {
		if (crawlConfig.id1114862765().id185793919() != uk.co.mivotor.utils.V.g.b.id247932021.id142006137()) {
			applyViewport(crawlConfig, session);
		}
	}

	public static void applyViewport(SpiderCrawlConfig crawlConfig, CdpSession session) {
		seo.spider.config.id1248119542 viewport = crawlConfig.id1114862765();
		int width = viewport.id1986286646();
		int height = viewport.id142006137();
		setDeviceMetrics(crawlConfig, session, width, height);
	}

	/**
	 * Stores the bundled dummy axe report where the real result would go; a failed read becomes an
	 * IllegalStateException.
	 */
	private static void useMockAxeResults(BrowserTab state) {
		try {
			logger.info("Sending mock axe core data");
			String mock = IOUtils.resourceToString("/axe-core/dummy-response.json", StandardCharsets.UTF_8);
			state.id234677204().id1986286646(mock);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void setDeviceMetrics(SpiderCrawlConfig crawlConfig, CdpSession session,
			int width, int height) {
		SpiderRenderWindowConfig renderWindow = crawlConfig.id2105954258();
		Emulation emulation = session.id142006137();
		// By CDP parameter order, the two render-window values are the device scale factor and the
		// mobile flag; touch emulation is then set from a third value.
		emulation.setDeviceMetricsOverride(width, height,
				renderWindow.id1986286646(),
				renderWindow.id142006137());
		emulation.setTouchEmulationEnabled(renderWindow.id185793919());
	}

	/**
	 * Returns null when the resource URL fails to parse as a ParsedUrl; the error is logged, and
	 * processHtml treats null as a failed pass.
	 */
	private static uk.co.mivotor.seospider.htmlreader.HtmlReaderResults extractPageData(AmpResult resource, seo.spider.spider.SpiderImpl crawlState, uk.co.mivotor.seospider.html.HtmlReaderConfig parser,
			String data, uk.co.mivotor.seospider.htmlreader.TagProcessor linksDetails) {
		uk.co.mivotor.seospider.htmlreader.HtmlReaderResults response = null;
		try {
			uk.co.mivotor.utils.url.ParsedUrl uri = new uk.co.mivotor.utils.url.ParsedUrl(resource.id945878610());
			uk.co.mivotor.seospider.t.id142006137 extractor = new uk.co.mivotor.seospider.t.id142006137(resource.id945878610(), uri, data, crawlState, parser, linksDetails);

			response = extractor.id1986286646();
		} catch (URISyntaxException e) {
			logger.error("Failed to extract data from HTML", e);
		}
		return response;
	}

	private static String screenshotPath(BrowserTab state) {
		// The directory comes from ProjectLocks for a value of the page. The file name is the
		// page's id1193039905 with a .jpg suffix, placed under a screenshots folder.
		String host = uk.co.mivotor.seospider.project.ProjectLocks
				.id(state.getPage()
						.id1986286646()
						.id234677204());
		String fileName = uk.co.mivotor.utils.files.FileUtils2
				.id1986286646(state.getPage()
						.id1193039905(), ".jpg");
		return uk.co.mivotor.utils.files.FileUtils2
				.id1986286646(host, new String[]{"screenshots", fileName});
	}

	private static void saveScreenshot(String path, String captureScreenshot) {
		File file = new File(path);
		try (FileOutputStream fos = new FileOutputStream(file)) {
			// CDP delivers screenshot data as Base64, so it is decoded before writing.
			// FileOutputStream replaces any existing file, and write failures are only logged.
			byte[] decoded = Base64.getDecoder()
					.decode(captureScreenshot);
			fos.write(decoded);
		} catch (IOException e) {
			logger.error(() -> "Failed to write screenshot: " + path);
		}
	}

	private static void saveFailurePlaceholder(String path) {
		InputStream screenshotFail = PageCapture.class
				.getResourceAsStream("/js_screenshot_fail.png");
		File file = new File(path);
		try (FileOutputStream fos = new FileOutputStream(file)) {
			IOUtils.copy(screenshotFail, fos);
		} catch (IOException e) {
			logger.error(() -> "Failed to write screenshot: " + path);
		}
	}

	private static Evaluate evaluateScript(String message, Runtime runtime, String script) {

		// By the CDP Runtime.evaluate parameter order, the three true flags are
		// includeCommandLineAPI, returnByValue and awaitPromise, so a returned promise such as the
		// axe run resolves to its plain value.
		Evaluate run = runtime.evaluate(script,
				null, true, null,
				null, true, null,
				null, true, null,
				null, null, null,
				null, null, null);

		// Script exceptions are logged here but the result is still returned, so callers check
		// getExceptionDetails themselves.
		if (run.getExceptionDetails() != null) {
			logger.error(() -> message + " failed " + DevToolsFormatter
					.id1986286646(run));
		}

		return run;
	}

	private static String readAxeScript() {
		String data = "";
		try {
			// Reads the bundled minified axe-core script; on failure the error is logged as fatal
			// and data is returned unchanged.
			data = IOUtils.resourceToString("/axe-core/axe.min.js", StandardCharsets.UTF_8);
		} catch (IOException e) {
			logger.fatal("Failed to load axe-core: {}", e, e);
		}
		return data;
	}

}
