/*
 * Resolves a crawl file name: a path that exists as given is used directly, otherwise the name is
 * looked up under the instance data folder of the database directory.
 */
package uk.co.mivotor.seospider.cli;

import java.io.File;
import java.nio.file.Paths;

import seo.spider.util.ProjectInstancePaths;

import uk.co.mivotor.utils.utils.ProductDirs;

public final class FileResolver
{

	public static File resolveFile(ProductDirs dirs, String filename)
	{
		File file;
		if (!(file = new File(filename)).exists())
		{
			// The fallback path is returned even if it does not exist.
			file = Paths.get(ProjectInstancePaths.instanceDataPath(dirs.getDatabaseDir())).resolve(filename).toFile();
		}
		return file;
	}

}
