/*
 * Defines how a config file on disk is turned into persistable spider state.
 */
package seo.spider.config;

import java.io.File;

public interface ConfigFileLoader
{
	public SpiderConfigPersistableState load(File configFile);
}
