/*
 * Declares one operation: loading spider configuration persistable state from a given file.
 */
package seo.spider.config;

import java.io.File;

public interface ConfigLoader {

	SpiderConfigPersistableState load(File file);

}
