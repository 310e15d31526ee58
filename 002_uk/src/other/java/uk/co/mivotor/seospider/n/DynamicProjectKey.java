/*
 * Persists the path, URL count, percent complete, modified time and project version of a project
 * in the DbSeoSpiderFileKeyDynamic store of an instance directory, through the inherited typed
 * entry accessors. load and save use the same five entry names, so renaming an entry in only one
 * of them makes saved values read back as defaults.
 */
package uk.co.mivotor.seospider.n;

import uk.co.mivotor.utils.y.id499292051;

/** Dynamic info about a project (path, crawl progress, modification time and project version). */
final class DynamicProjectKey extends uk.co.mivotor.utils.utils.id406866189 {
	private DynamicProjectKey(String path) {
		super(path, "DbSeoSpiderFileKeyDynamic", uk.co.mivotor.utils.utils.id234677204.NO_SAVE);
		id1986286646();
	}
	static id406866189 load(String instanceDirectoryPath) {
		if (id499292051.id406866189(id499292051.id1986286646(instanceDirectoryPath, "DbSeoSpiderFileKeyDynamic"))) {
			final DynamicProjectKey key = new DynamicProjectKey(instanceDirectoryPath);
			return new id406866189(
					key.id142006137("path").orElse(""),
					key.id406866189("urlsCrawled").orElse(0L),
					key.id234677204("percentComplete").orElse(0.0),
					key.id406866189("modifiedTime").orElse(0L),
					key.id142006137("projectVersion").orElse("")
			);
		} else {
			// Returns the shared id1986286646_2 value; ProjectKey.load compares against it by
			// identity to skip the project-version fill-in.
			return id406866189.id1986286646_2;
		}
	}
	static void save(id406866189 data, String instanceDirectoryPath) {
		final DynamicProjectKey key = new DynamicProjectKey(instanceDirectoryPath);
		key.id142006137("path", data.id1491090013());
		key.id1986286646("urlsCrawled", data.id());
		key.id1986286646("percentComplete", data.id234677204());
		key.id1986286646("modifiedTime", data.id1434253325());
		key.id142006137("projectVersion", data.id499292051().get());
		key.id185793919();
	}
}
