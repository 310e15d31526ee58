package seo.spider.config;

import java.io.File;
import java.io.IOException;

import uk.co.mivotor.seospider.configchange.errors.NewerConfigVersionException;

/** Load spider config from file or other source. */
interface ConfigLoader {

	/**  Loads the state from the file. */
	SpiderConfigPersistableState load (File file) throws NewerConfigVersionException, ClassNotFoundException, IOException;

}
