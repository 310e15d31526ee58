/*
 * Returns the named classpath resource unchanged, resolved relative to this class.
 */
package uk.co.mivotor.utils.io;

import java.io.InputStream;

public class NullUnobfuscator implements Unobfuscator
{
    @Override
    public InputStream unobfuscate(final String filePath)
    {
       return NullUnobfuscator.class.getResourceAsStream(filePath);
    }
}
