package uk.co.mivotor.analyser.verifier;

import java.util.List;
import java.util.Objects;

/**
 * Holds ranges fixed from configured strings; the list is unmodifiable.
 */
final class StaticIpListSupplier implements id491830274 {
    private final List<IpRange> ranges;

    StaticIpListSupplier(List<String> pIpList) {
        ranges = pIpList.stream()
                .map(id647078399::id1162298492)
                .filter(Objects::nonNull)
                .toList();
    }

    @Override
    public final List<IpRange> id1162298492() {
        return ranges;
    }
}
