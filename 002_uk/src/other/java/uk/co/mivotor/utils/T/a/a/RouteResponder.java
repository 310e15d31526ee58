package uk.co.mivotor.utils.T.a.a;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.net.URI;
import java.util.List;
import java.util.regex.Matcher;

import uk.co.mivotor.utils.T.a.ResponseSupplier;

/**
 * A composite responder that wraps a set of {@link Route}s. 
 * 
 *
 */
public abstract class RouteResponder implements ResponseSupplier {
	
	static final Gson GSON = new Gson();

	/**
	 * Routes are tried in list order, and the first full match wins.
	 */
	private final List<Route> routes;

	/**
	 * Create a router that returns information when uri's match any of the supplied routes.
	 * 
	 * Developer: In order for this to work effectively, it is important that the routes provided are mutually exclusive on the path. This router will
	 * use the first route that matches the path and respond with that. It does not search for best match.
	 * 
	 * @param routes the routes
	 */
	RouteResponder(List<Route> routes) {
		this.routes = routes;
	}

	@Override
	public final String respond(HttpExchange e) {
		// TODO may need to take into consideration query fields
		URI requestURI = e.getRequestURI();
		String path = requestURI.getPath();
		// Returned unchanged when no route matches, which RouteHandler sends as a 200 with an
		// empty body.
		String result = "";
		for (Route route : routes) {
			Matcher m = route.matcher(path);
			if (m.matches()) {
				// Routes get the raw request body, and each route reads it at most once.
				result = route.respond(m, e.getRequestBody());
				break;
			}
		}
		return result;
	}
	
}
