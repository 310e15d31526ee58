package uk.co.mivotor.utils.io;

import java.io.InputStream;

/**
 * Reverses the obfuscation applied to named resources.
 */
public interface Unobfuscator {

    /**
     * Unobfuscate the data provided with the given name.
     *
     * @param name the name of the resource whose data is to be unobfuscated.
     * @return the unobfuscated data
     */
    InputStream unobfuscate(final String name);

}
