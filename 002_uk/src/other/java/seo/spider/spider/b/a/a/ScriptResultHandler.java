/*
 * Base for routing a script's returned object. dispatch reads its "method" key and either returns
 * a handler made by a subclass factory method or reports an error through reportError. Subclasses
 * decide where results and errors go, so the same script can feed the UI or the crawl data. The
 * constructor is package-private, so only classes in this package can extend it.
 */
package seo.spider.spider.b.a.a;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class ScriptResultHandler {

	private static final Logger LOGGER = LogManager.getLogger(ScriptResultHandler.class);

	ScriptResultHandler() {
	}

	final JsMethodHandler dispatch(final int index, final Object resultValue) {
		JsMethodHandler handler = null;
		// Any result that is not a Map, including null, is reported as a missing return.
		if (resultValue == null || !(resultValue instanceof final Map<?, ?> resultValueMap)) {
			LOGGER.error(() -> "No data returned. 'return' not called on last method");
			this.reportError(index, "No data returned. Ensure you call 'return seoSpider.data(your_data)'");
		} else {
			final Object method = resultValueMap.get("method");
			// Each call builds a new handler through the matching factory method.
			if (method != null) {
				if (method.equals("data")) {
					handler = createDataHandler();
				} else if (method.equals("saveText")) {
					handler = createSaveTextHandler();
				} else if (method.equals("saveUrls")) {
					handler = createSaveUrlsHandler();
				} else if (method.equals("error")) {
					final Object msg = resultValueMap.get("msg");
					final String errorMessage = msg != null && msg instanceof final String msgString
							? msgString
							: "No error msg found";
					this.reportError(index, errorMessage);
				}
			} else {
				// A Map without "method" is reported so the user sees which key is missing.
				LOGGER.error(() -> "Missing method in " + resultValue);
				this.reportError(index, "Missing seoSpider method. See docs for available methods");
			}
		}
		return handler;
	}

	protected abstract void reportError(final int index, final String errorMessage);

	protected abstract JsMethodHandler createDataHandler();

	protected abstract SaveTextMethodHandler createSaveTextHandler();

	protected abstract SaveUrlsMethodHandler createSaveUrlsHandler();
}
