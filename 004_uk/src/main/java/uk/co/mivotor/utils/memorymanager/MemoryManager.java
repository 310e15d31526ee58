package uk.co.mivotor.utils.memorymanager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import uk.co.mivotor.utils.utils.DigitalStorageConversions;
import uk.co.mivotor.utils.utils.PhysicalMemoryInfo;
import uk.co.mivotor.utils.utils.SystemInfo;

public abstract class MemoryManager {

    public abstract void setMaxAllocation(final MemorySetting maxMemory);

    public abstract MemorySetting getMaxAllocation();

    /** @return The maximum memory the platform can allocate to the heap */
    public abstract MemorySetting getPlatformMemoryLimit();


    /**
     * Get all memory settings up to the highest available without exceeding the platform maximum.
     *
     * @return An unmodifiable List of memory settings for this platform, including {@link MemorySetting#CUSTOM}.
     */
    public List<MemorySetting> getDefaultMemoryOptions() {
        final List<MemorySetting> memoryOptions;

        if (SystemInfo.is64BitJRE()) {
            // Max option is derived from the amount of physical memory
            final double physicalMemoryGB = PhysicalMemoryInfo.getPhysicalMemoryGB();
            // With 12 GB, log2 is about 3.58, so maxPower is 3 and the options are 512 MB, 1, 2, 4
            // and 8 GB, plus 12 GB.
            final double log2Memory = Math.log(physicalMemoryGB) / Math.log(2);
            final int maxPower = (int) Math.floor(log2Memory);

            final List<MemorySetting> allOptions = new LinkedList<>();
            // CUSTOM always comes first, so callers can rely on index 0 being the custom entry.
            allOptions.add(MemorySetting.CUSTOM);

            // 512 MB is a special case
            allOptions.add(new MemorySetting(512, DigitalStorageConversions.Unit.MB));

            // Powers of two in GB, up to the physical memory
            final List<MemorySetting> baseOptions = IntStream.rangeClosed(0, maxPower)
                    .mapToObj(power -> new MemorySetting((int) Math.pow(2, power), DigitalStorageConversions.Unit.GB))
                    .collect(Collectors.toList());
            allOptions.addAll(baseOptions);

            // If the actual memory is greater than above power of 2, add this as an extra option
            if (log2Memory > maxPower) {
                allOptions.add(new MemorySetting((int) Math.floor(PhysicalMemoryInfo.getPhysicalMemoryGB()), DigitalStorageConversions.Unit.GB));
            }

            // This must run before the list is wrapped as unmodifiable, because replaceAll changes
            // the list in place.
            replaceDefaultSettings(allOptions);

            memoryOptions = Collections.unmodifiableList(allOptions);
        } else {
            // 32-bit Java configuration
            memoryOptions = buildOptionsUpTo(getPlatformMemoryLimit());
        }

        return memoryOptions;
    }

    /**
     * Uses equals, which also compares the display name, so a matching value read back with a
     * different name is not counted as the maximum.
     */
    public boolean isMaximumMemoryAllocated() {
        return getPlatformMemoryLimit().equals(getMaxAllocation());
    }

    //
    // Private
    //

    /**
     * @param max The maximum amount of memory that this installation can be allocated.
     * @return A List of options, each 512 MB apart, up to the given maximum.
     *  It may end with an option such as 1934 MB if the maximum is not an exact multiple of 512 MB.
     */
    private static List<MemorySetting> buildOptionsUpTo(final MemorySetting max) {
        final MemorySetting maxInMb = max.convertTo(DigitalStorageConversions.Unit.MB);

        final List<MemorySetting> options = new ArrayList<>();
        options.add(MemorySetting.CUSTOM);

        int mbThreshold = 512;

        // With a 1300 MB maximum, this adds 512 and 1024, then 1300 is appended below; with 2048,
        // it adds 512, 1024 and 1536, then 2048.
        while (mbThreshold < maxInMb.getValue()) {
            options.add(new MemorySetting(mbThreshold, DigitalStorageConversions.Unit.MB));
            mbThreshold += 512;
        }

        // Only the last entry's value is compared, not its unit; CUSTOM has value 0, so a maximum
        // of 0 MB would not be added.
        if (options.get(options.size() - 1).getValue() != maxInMb.getValue()) {
            options.add(maxInMb);
        }

        replaceDefaultSettings(options);

        return Collections.unmodifiableList(options);
    }

    /**
     * Replaces any option equal in value to {@link MemorySetting#DEFAULT} with the default instance itself.
     *
     * @param memoryOptions A mutable list of all available options.
     */
    private static void replaceDefaultSettings(final List<MemorySetting> memoryOptions) {
        // Swapping in the DEFAULT instance makes the option display its "(Default)" name and pass
        // the equals check against DEFAULT.
        memoryOptions.replaceAll(mb -> {
            if (mb.valueEquals(MemorySetting.DEFAULT)) {
                return MemorySetting.DEFAULT;
            } else {
                return mb;
            }
        });
    }
}
