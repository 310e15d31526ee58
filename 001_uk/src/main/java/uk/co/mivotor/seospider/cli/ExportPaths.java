/*
 * Static helpers for command-line crawls and exports. One gives a crawl name only outside DB
 * storage mode, one checks that a file name stays directly inside a project data folder, and one
 * turns a true result from ProjectLocks into a ConfigException.
 */
package uk.co.mivotor.seospider.cli;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.Optional;

import lombok.SneakyThrows;

import seo.spider.config.StorageMode;
import seo.spider.links.SiteUrls;
import seo.spider.util.ProjectDataLocator;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.utils.startup2.ConfigException;
import uk.co.mivotor.utils.utils.AppDirs;

public final class ExportPaths {


	public static Optional<String> resolveCrawlName(final StorageMode storage, final String crawlName) {
		return storage == StorageMode.DB
				? Optional.empty()
				: Optional.of(Messages.translate(crawlName,
												 SiteUrls.getCommandLineUrl()));
	}

	/**
	 * Accepts only a plain name that resolves directly inside the project data path. "a.csv"
	 * passes; "sub/a.csv" fails because its parent is a subfolder; "../a.csv" fails because
	 * normalization leaves the folder; "./a.csv" fails because the normalized name differs from
	 * the input. Malformed paths give false rather than throwing.
	 */
	public static boolean isValidFileName(final Path parentDir, final String fileName) {
		try {
			final var normalizedDir = Path.of(ProjectDataLocator.getProjectDataPath(parentDir))
					.toAbsolutePath().normalize();

			final var resolvedFile = normalizedDir.resolve(fileName).normalize();
			return normalizedDir.equals(resolvedFile.getParent()) && fileName.equals(resolvedFile.getFileName().toString());
		} catch (InvalidPathException e) {
			return false;
		}
	}

	@SneakyThrows
	public static void validateNotLocked(final AppDirs appDirs, final String fullPath) {
		if (ProjectLocks.tryAcquireCrawlOpenUiLock(appDirs)) {
			throw new ConfigException(Messages.translate(fullPath));
		}
	}
}
