/*
 * Contract for reading, writing and recommending a memory setting.
 */
package uk.co.mivotor.utils.G;

import java.io.FileNotFoundException;

public interface MemorySource {
    void write(final MemorySetting setting) throws FileNotFoundException;
    MemorySetting read();
    MemorySetting recommended();
}
