package uk.co.mivotor.seospider.data.a;

import java.util.List;

import uk.co.mivotor.seospider.data.id117210739;

/**
 * Link group model that counts distinct link hosts per group.
 */
public final class HostGroupModel extends LinkGroupModel {

    public HostGroupModel(List<String> patterns) {
        super(patterns);
    }

    @Override
    final int countDistinct(List<id117210739> links) {
        // Counts distinct hosts among the group's links. For example, links to two pages on one
        // host give 1.
        return (int) links.stream()
                .map(id117210739::id1434253325)
                .distinct()
                .count();
    }
}
