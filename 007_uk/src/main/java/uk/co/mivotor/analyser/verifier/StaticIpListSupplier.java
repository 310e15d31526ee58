/*
 * Builds ranges once from the configured strings through RangeFactory, dropping nulls. Every get()
 * returns that same unmodifiable list.
 */
package uk.co.mivotor.analyser.verifier;

import java.util.List;
import java.util.Objects;

final class StaticIpListSupplier implements IpListSupplier {
    private final List<IpRange> ranges;

    StaticIpListSupplier(List<String> pIpList) {
        ranges = pIpList.stream()
                .map(RangeFactory::create)
                .filter(Objects::nonNull)
                .toList();
    }

    @Override
    public final List<IpRange> get() {
        return ranges;
    }
}
