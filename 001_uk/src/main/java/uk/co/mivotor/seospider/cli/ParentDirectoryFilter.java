/*
 * Accepts files listed in an AttachedFileCollector's files set, or files whose parent directory is
 * listed there.
 */
package uk.co.mivotor.seospider.cli;

import java.io.File;
import java.util.Objects;

import org.apache.commons.io.filefilter.IOFileFilter;

final class ParentDirectoryFilter implements IOFileFilter {
	private  AttachedFileCollector context;
	
	ParentDirectoryFilter(final AttachedFileCollector context) {
		Objects.requireNonNull(context);
		this.context = context;
	}
	
	@Override
	public final boolean accept(final File file) {
		final var parent = file.getParentFile();
		var result = context.files.contains(file);
		if (parent != null && context.files.contains(parent)) {
			result = accept(parent);
		}
		return result;
	}
	
	@Override
	public final boolean accept(final File file, final String filer) {
		return context.files.contains(file);
	}
}
