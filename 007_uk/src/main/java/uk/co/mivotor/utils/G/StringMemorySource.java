/*
 * Memory source over a DefaultsCommandStore built from one string. Read treats the last character
 * as the unit and the rest as the number, falling back to DEFAULT when the string is empty or
 * cannot be parsed. Recommended floors physical memory to whole GiB.
 */
package uk.co.mivotor.utils.G;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.C.Setting;
import uk.co.mivotor.utils.C.DefaultsCommandStore;
import uk.co.mivotor.utils.utils.BinarySizeUnit;
import uk.co.mivotor.utils.utils.MemoryInfo;

public class StringMemorySource extends AbstractMemorySource {
  private static final Logger   LOGGER = LogManager.getLogger(StringMemorySource.class);

  public StringMemorySource(String memSetting) {
    super(new DefaultsCommandStore(memSetting));
  }

  @Override
  public final MemorySetting read() {
    MemorySetting result = MemorySetting.DEFAULT;
    final String mem = (String) store.read(Setting.MEMORY);
    if (!mem.isEmpty()) {
      // For example, "512m" splits into "512" and "m"; a one-character string leaves an empty
      // number, which parseInt rejects.
      final String memNumStr = mem.substring(0, mem.length() - 1);
      final String memFormat = mem.substring(mem.length() - 1);
      try {
        // A bad number (NumberFormatException) and a bad unit from the constructor both extend
        // IllegalArgumentException, so each ends in the catch with DEFAULT kept.
        result = new MemorySetting(Integer.parseInt(memNumStr), memFormat);
      } catch (IllegalArgumentException e) {
        // String value isn't a valid number or unit
        LOGGER.warn(String.format("Exception parsing string '%s'", mem), e);
      }
    }
    return result;
  }

  @Override
  public final MemorySetting recommended() {
    final var gig = (int) Math.floor(MemoryInfo.getPhysicalMemoryGb());
    return new MemorySetting(gig, BinarySizeUnit.GIB);
  }
}
