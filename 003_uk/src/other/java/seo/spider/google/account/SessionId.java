/*
 * Holds one random UUID string, generated once when the class loads.
 */
package seo.spider.google.account;

import java.util.UUID;

public final class SessionId {
	public static final String ID = UUID.randomUUID().toString();
}
