/*
 * Memory source over an IniFileStore built from a path and file name. It recommends physical
 * memory floored to whole GiB, e.g. 7.9 gives 7 GiB.
 */
package uk.co.mivotor.utils.G;

import java.nio.file.Path;

import uk.co.mivotor.utils.C.IniFileStore;
import uk.co.mivotor.utils.utils.BinarySizeUnit;
import uk.co.mivotor.utils.utils.MemoryInfo;

public final class PathMemorySource extends StoredMemorySource {
  public PathMemorySource(Path path, String fileName) {
    super(new IniFileStore(path, fileName));
  }

  @Override
  public final MemorySetting recommended() {
    final var gig = (int) Math.floor(MemoryInfo.getPhysicalMemoryGb());
    return new MemorySetting(gig, BinarySizeUnit.GIB);
  }
}
