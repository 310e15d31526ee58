/*
 * Builds a LeaseSource from a PemKeySource that reads the given path, paired with a string made by
 * reversing a literal.
 */
package uk.co.mivotor.analyser.e;

import java.nio.file.Path;

import uk.co.mivotor.utils.D.LeaseSource;

public final class KeyLoader
{
	public static LeaseSource load(Path path)
	{
		return new LeaseSource(new PemKeySource(path),
				(new StringBuilder("q-GN-Xjz mtV2PEKnU8SzblaS0REq4Xzu9iJbmyg").reverse().toString()));
	}
}
