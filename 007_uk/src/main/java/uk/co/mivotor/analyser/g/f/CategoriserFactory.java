/*
 * Builds the ordered list of rules that FieldCategoriser applies to one Row of candidate types. A
 * single TokenisedLogLines, built once from the tokenised input, is shared by every rule that
 * reads line values. The field names and their mapped types go only to HeaderValueRule. Each
 * private helper wraps one constructor call with that shared state.
 */
package uk.co.mivotor.analyser.g.f;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.e.LineTokens;

public final class CategoriserFactory {
    private final TokenisedLogLines lines;
    private final List<String> fieldNames;
    private final Map<String, FieldType> typesByName;

    /**
     * TokenisedLogLines keeps only the lines with the largest token count, so every line-based
     * rule sees values of the same width. The name list and type map are held as passed.
     */
    public CategoriserFactory(List<LineTokens> allParts,
                              List<String> names,
                              Map<String, FieldType> types) {
       lines = new TokenisedLogLines(allParts);
       this.fieldNames = names;
       this.typesByName = types;
    }

    /**
     * Order matters: the rules run in list order against the same Row, so earlier rules narrow the
     * candidates that later ones inspect. WwwHostRule is tried before HostNameRule's first-index
     * fallback, and MostFrequentTypeRule comes last. Each call builds fresh rule objects around
     * the shared lines.
     */
    public final Collection<Rule> rules() {
        return List.of(tokenListMatch(),
                new TimestampFieldRule(),
                typeSuccessionRule(),
                lineRule(),
                new ConsecutiveValueRule(),
                typeSuccession(),
                new HostEqualsRemoteHostRule(),
                portRule(),
                wwwHostRule(),
                commaList(),
                new HostNameRule(),
                hostName(),
                duration(),
                new BracketedFieldRule(),
                unknownPort(),
                remoteHost(),
                new TypeSuccessionRule(),
                new ResponseTimeRule(),
                new TimestampColumnRule(),
                new UniqueFieldRule(),
                new SingleCandidateRule(),
                new UserAgentColumnRule(),
                record(),
                mostFrequentType());
    }

    private WwwHostRule wwwHostRule() {
        return new WwwHostRule(lines);
    }

    private TokenListMatchRule tokenListMatch() {
        return new TokenListMatchRule(lines);
    }

    private MostFrequentTypeRule mostFrequentType() {
        return new MostFrequentTypeRule(lines);
    }

    private PathRule lineRule() {
        return new PathRule(lines);
    }

    private TypePrecedenceRule typeSuccession() {
        return new TypePrecedenceRule(lines);
    }

    private CommaListRule commaList() {
        return new CommaListRule(lines);
    }

    private ResponseCodeRule hostName() {
        return new ResponseCodeRule(lines);
    }

    private DurationRule duration() {
        return new DurationRule(lines);
    }

    private UnknownPortRule unknownPort() {
        return new UnknownPortRule(lines);
    }

    private RemoteHostRule remoteHost() {
        return new RemoteHostRule(lines);
    }

    private HeaderValueRule record() {
        return new HeaderValueRule(fieldNames, typesByName);
    }

    private LineTypeSuccessionRule typeSuccessionRule() {
        return new LineTypeSuccessionRule(lines);
    }

    private PortRule portRule() {
        return new PortRule(lines);
    }
}
