package uk.co.mivotor.utils.G;

import java.nio.file.Path;

import uk.co.mivotor.utils.C.id1792046545;
import uk.co.mivotor.utils.utils.id607020616;
import uk.co.mivotor.utils.utils.id749809922;

public final class PathMemorySource extends StoredMemorySource {
  /**
   * Path and file name are handed straight to the store.
   */
  public PathMemorySource(Path path, String fileName) {
    super(new id1792046545(path, fileName));
  }

  @Override
  public final MemorySetting recommended() {
    final var gig = (int) Math.floor(id749809922.id1162298492());
    return new MemorySetting(gig, id607020616.GIB);
  }
}
