package uk.co.mivotor.analyser.db.operations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import org.apache.commons.lang3.SerializationUtils;
import org.junit.jupiter.api.Test;

import uk.co.mivotor.analyser.db.tables.BotVerificationStatus;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentVerificationSettings;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgents;
import uk.co.mivotor.analyser.project.b.a.Bingbot;
import uk.co.mivotor.analyser.project.b.a.Googlebot;
import uk.co.mivotor.analyser.user_agent.UserAgentPreset;
import uk.co.mivotor.analyser.verifier.VerificationMode;

/**
 * Project > Verify bots: Googlebot set to an IP list URL (a list in the vendors' JSON format,
 * served on this machine) and Bingbot to a typed list, each stored as the user agent editor stores
 * it; the database function that the verification runs per line marks the lines from inside the
 * ranges verified and the others spoofed.
 */
class BotVerificationTest {

    private static final String GOOGLEBOT = "Mozilla/5.0 (compatible; Googlebot/2.1; +http://www.google.com/bot.html)";
    private static final String BINGBOT = "Mozilla/5.0 (compatible; bingbot/2.0; +http://www.bing.com/bingbot.htm)";

    /** The editor's preset of a known agent with the settings that its verification dialog returns. */
    private static UserAgent edited(UserAgent known, UserAgentVerificationSettings settings) {
        final UserAgentPreset preset = new UserAgentPreset(known);
        preset.setVerificationSettings(settings);
        return new UserAgent(preset);
    }

    @Test
    void linesInsideTheAgentsRangesAreVerifiedAndTheOthersSpoofed() throws Exception {
        final byte[] list = """
                {"creationTime": "2026-01-01T00:00:00.000000", "prefixes": [
                  {"ipv6Prefix": "2001:4860:4801:10::/64"}, {"ipv4Prefix": "66.249.64.0/27"}]}
                """.getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port; the URL below reads the chosen port back from
        // the server's address.
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/googlebot.json", exchange -> {
            // A positive length announces exactly that many bytes, so the whole list must be
            // written before the exchange closes.
            exchange.sendResponseHeaders(200, list.length);
            exchange.getResponseBody().write(list);
            exchange.close();
        });
        server.start();
        try {
            final String url = "http://127.0.0.1:%d/googlebot.json".formatted(server.getAddress().getPort());
            final UserAgents userAgents = UserAgents.create();
            userAgents.addUserAgent(edited(Googlebot.USER_AGENT, new UserAgentVerificationSettings(
                    VerificationMode.IP_LIST_URL, url, List.of(), List.of(), List.of())));
            userAgents.addUserAgent(edited(Bingbot.USER_AGENT, new UserAgentVerificationSettings(
                    VerificationMode.IP_LIST, "", List.of(), List.of(), List.of("157.55.39.0/24"))));

            // The project keeps its user agents in its saved configuration.
            BotVerificationTableFunction.init(SerializationUtils.roundtrip(userAgents), 4, progress -> { });

            assertEquals(BotVerificationStatus.VERIFIED.code(), BotVerificationTableFunction.botVerify(GOOGLEBOT, "66.249.64.5"));
            assertEquals(BotVerificationStatus.SPOOFED.code(), BotVerificationTableFunction.botVerify(GOOGLEBOT, "203.0.113.7"));
            assertEquals(BotVerificationStatus.VERIFIED.code(), BotVerificationTableFunction.botVerify(BINGBOT, "157.55.39.10"));
            assertEquals(BotVerificationStatus.SPOOFED.code(), BotVerificationTableFunction.botVerify(BINGBOT, "198.51.100.9"));
            // The list was fetched from the local server without a lost connection, so the
            // statuses above come from it.
            assertFalse(BotVerificationTableFunction.networkLost());
        } finally {
            // Stops at once, in the finally, so a failed assertion still frees the port.
            server.stop(0);
        }
    }
}
