/*
 * Holds one random UUID string, created when the class initialises and unchanged afterwards.
 */
package seo.spider.google.common;

import java.util.UUID;

public final class SessionIds
{
    public static final String SESSION_ID = UUID.randomUUID().toString();
}
