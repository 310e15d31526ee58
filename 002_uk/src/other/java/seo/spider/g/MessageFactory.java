/*
 * Builds id2127871556 messages from a key, plus format parameters or a help text and link.
 */
package seo.spider.g;

/**
 * Creates {@link id2127871556} instances.
 */
interface MessageFactory
{

	id2127871556 create(String key);

	id2127871556 create(String key, Object... params);

	id2127871556 create(String key, String help, String helpLink);
}
