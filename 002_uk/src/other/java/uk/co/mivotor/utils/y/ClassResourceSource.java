package uk.co.mivotor.utils.y;

import java.io.InputStream;

/**
 * Loads files on a class path (for example the path a class is in).
 */
public class ClassResourceSource implements id896187477 {
    @Override
    public final InputStream openResource(final String res) {
        // Resolves res relative to this class's package unless it starts with a slash; returns
        // null if absent.
        return ClassResourceSource.class.getResourceAsStream(res);
    }
}
