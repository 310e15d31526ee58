/*
 * One API call. Route must fully match the Matcher from matcher before calling respond with it and
 * the body.
 */
package uk.co.mivotor.utils.U.a.a;

import java.io.InputStream;
import java.util.regex.Matcher;

interface Endpoint {
    Matcher matcher(final String path);
    String respond(Matcher matcher, InputStream content);
}
