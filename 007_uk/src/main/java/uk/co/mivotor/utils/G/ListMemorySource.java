/*
 * Memory source over a list of lines wrapped in an L4jIniStore. The constructor builds the store
 * first and then throws IllegalArgumentException if the content is null or empty.
 */
package uk.co.mivotor.utils.G;

import java.util.List;

import uk.co.mivotor.utils.C.L4jIniStore;
import uk.co.mivotor.utils.utils.BinarySizeUnit;
import uk.co.mivotor.utils.utils.MemoryInfo;

public final class ListMemorySource extends StoredMemorySource {
  public ListMemorySource(List<String> content, String fileName) {
    super(new L4jIniStore(content, fileName));
    if (content == null || content.isEmpty()) {
      throw new IllegalArgumentException("Memory file must be present");
    }
  }

  @Override
  public final MemorySetting recommended() {
    // The reading is floored to whole GiB, e.g. 15.6 becomes 15.
    final var gig = (int) Math.floor(MemoryInfo.getPhysicalMemoryGb());
    return new MemorySetting(gig, BinarySizeUnit.GIB);
  }
}
