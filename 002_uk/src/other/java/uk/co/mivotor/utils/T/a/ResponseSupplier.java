package uk.co.mivotor.utils.T.a;

import com.sun.net.httpserver.HttpExchange;

/**
 * An empty string is a valid result; RouteHandler still sends it as a 200 with an empty body.
 */
public interface ResponseSupplier {

	/**
	 * Supply the response string for the given http exchange (request)
	 * 
	 * @param e the http exchange; this provides access to request headers and other information that help decide how to respond.
	 * @return the response
	 */
	String respond(HttpExchange e);
}
