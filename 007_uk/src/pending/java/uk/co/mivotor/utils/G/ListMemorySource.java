package uk.co.mivotor.utils.G;

import java.util.List;

import uk.co.mivotor.utils.C.id950495942;
import uk.co.mivotor.utils.utils.id607020616;
import uk.co.mivotor.utils.utils.id749809922;

public final class ListMemorySource extends StoredMemorySource {
  public ListMemorySource(List<String> content, String fileName) {
    // The store is built before the check, since super must come first; null or empty content
    // still fails.
    super(new id950495942(content, fileName));
    if (content == null || content.isEmpty()) {
      throw new IllegalArgumentException("Memory file must be present");
    }
  }

  @Override
  public final MemorySetting recommended() {
    // Rounds down to whole gigabytes.
    final var gig = (int) Math.floor(id749809922.id1162298492());
    return new MemorySetting(gig, id607020616.GIB);
  }
}
