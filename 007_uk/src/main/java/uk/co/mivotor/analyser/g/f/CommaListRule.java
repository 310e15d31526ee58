package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.ColumnType.REMOTE_HOST;
import static uk.co.mivotor.analyser.g.b.FieldTypes.UNKNOWN_FIELD_TYPE;
import static uk.co.mivotor.analyser.g.b.FieldTypes.REMOTE_HOST_FIELD_TYPE;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.analyser.g.b.IpAddresses;

final class CommaListRule implements Rule {

    private final TokenisedLogLines lines;

    CommaListRule(TokenisedLogLines lines) {
        this.lines = lines;
    }

    @Override
    public final void apply(Row fields) {
        // Nothing is done unless at least two fields remain unassigned.
        if (unassigned(fields).size() > 1) {
            applyUnassigned(fields);
        }
    }

    private void applyUnassigned(Row fields) {
        // Taken before any change so it can be settled if every field becomes assigned.
        Cell current = unassigned(fields).get(0);
        // Uses only the first kept line; the constructor ensures its tokens match the fields one
        // for one.
        List<String> tokens = lines.iterator().next();
        markCommaLists(fields, tokens);
        // Recounted because marking comma lists may assign fields.
        int unassignedCount = unassigned(fields).size();
        if (unassignedCount > 1) {
            // With two or more still unassigned, the first comma list token becomes the remote
            // host.
            markRemoteHost(fields, tokens);
        } else if (unassignedCount == 0) {
            current.set(REMOTE_HOST_FIELD_TYPE);
        }
    }

    /**
     * This method depends on the assumption that there will
     * be only one free comma list, which is the remote host.
     *
     * @param fields rule will be applied to these.
     * @param tokens raw input
     */
    private static void markRemoteHost(Row fields, List<String> tokens) {
        var iter = tokens.iterator();
        for (Cell item : fields) {
            String token = iter.next();
            if (isCommaList(token)) {
                fields.removeField(REMOTE_HOST);
                item.set(REMOTE_HOST_FIELD_TYPE);
                break;
            }
        }
    }

    private static void markCommaLists(Row fields,
                                       List<String> tokens) {
        var iter = tokens.iterator();
        for (Cell item : fields) {
            String token = iter.next();
            if (item.single() == REMOTE_HOST_FIELD_TYPE
                    && allAllowed(token)) {
                item.set(UNKNOWN_FIELD_TYPE);
            }
        }
    }

    private static boolean isCommaList(String token) {
        // A token with no comma splits to one item and is never a comma list.
        List<String> tokens = Arrays.asList(token.split(","));
        return tokens.size() > 1 && tokens.stream()
                .anyMatch(x -> REMOTE_HOST_FIELD_TYPE.isValid(x));
    }

    /**
     * Helper to test whether every comma-separated item in token
     * is accepted.
     * @param token maybe a comma list.
     * @return every item of the token is accepted.
     */
    private static boolean allAllowed(String token) {
        List<String> tokens = Arrays.asList(token.split(","));
        // An empty token still gives one empty item, which must itself be accepted.
        return tokens.stream().allMatch(IpAddresses::isPrivateAddress);
    }

    private static List<Cell> unassigned(Row fields) {
        return fields.stream()
                .filter(x -> x.single() == REMOTE_HOST_FIELD_TYPE)
                .collect(Collectors.toList());
    }
}
