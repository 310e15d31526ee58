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

    public CategoriserFactory(List<LineTokens> allParts,
                              List<String> names,
                              Map<String, FieldType> types) {
       // One tokenised line set is shared by every rule built here.
       lines = new TokenisedLogLines(allParts);
       this.fieldNames = names;
       this.typesByName = types;
    }

    public final Collection<Rule> rules() {
        // The order matters: rules run in this order, and later rules depend on types settled
        // earlier, so the most frequent type is chosen last among remaining candidates.
        return List.of(tokenListMatch(),
                new id2064278338(),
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
                new id2067973746(),
                new id647078399(),
                new UniqueFieldRule(),
                new id320735032(),
                new id950495942(),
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

    private id607020616 lineRule() {
        return new id607020616(lines);
    }

    private id2104310194 typeSuccession() {
        return new id2104310194(lines);
    }

    private CommaListRule commaList() {
        return new CommaListRule(lines);
    }

    private id817838337 hostName() {
        return new id817838337(lines);
    }

    private DurationRule duration() {
        return new DurationRule(lines);
    }

    private id629738839 unknownPort() {
        return new id629738839(lines);
    }

    private RemoteHostRule remoteHost() {
        return new RemoteHostRule(lines);
    }

    private HeaderValueRule record() {
        return new HeaderValueRule(fieldNames, typesByName);
    }

    private id28932602 typeSuccessionRule() {
        return new id28932602(lines);
    }

    private PortRule portRule() {
        return new PortRule(lines);
    }
}
