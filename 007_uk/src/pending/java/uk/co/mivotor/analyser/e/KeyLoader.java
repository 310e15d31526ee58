package uk.co.mivotor.analyser.e;

import java.nio.file.Path;

import uk.co.mivotor.utils.D.id795471378;

public final class KeyLoader
{
	public static id795471378 load(Path path)
	{
		// The second argument is produced by reversing the literal at run time, so the literal is
		// stored back to front and must be edited with that in mind.
		return new id795471378(new PemKeySource(path),
				(new StringBuilder("q-GN-Xjz mtV2PEKnU8SzblaS0REq4Xzu9iJbmyg").reverse().toString()));
	}
}
