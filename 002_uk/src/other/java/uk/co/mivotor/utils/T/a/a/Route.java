package uk.co.mivotor.utils.T.a.a;

import java.io.InputStream;
import java.util.regex.Matcher;

/**
 * A container that returns content once some matching has been applied to the source url.
 * 
 */
interface Route {

	/**
	 * Obtain a matcher for the provided string.
	 * 
	 * @param s the source url
	 * @return the matcher for the source url
	 */
	Matcher matcher(String s);

	/**
	 * Get the response for the supplied {@link Matcher} and the the contents of the {@link InputStream}.
	 * 
	 * @param m the matcher for the source url or sub path
	 * @param requestStream the post content from a HTTP POST request
	 * @return the  the response from this object
	 */
	String respond(Matcher m, InputStream requestStream);

}
