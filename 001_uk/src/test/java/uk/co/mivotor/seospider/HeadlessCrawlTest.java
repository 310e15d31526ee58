package uk.co.mivotor.seospider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seo.spider.config.ConfigStore;
import seo.spider.eula.EulaAcceptance;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * The headless crawl as its own process, after the agreement is accepted the way the window records it: a small
 * site on 127.0.0.1 (four linked pages, a missing page, a redirect and a path that robots.txt disallows) is crawled
 * and exported, in spider mode and in list mode; the names that a run gives its exports, the check of a report
 * that exists and the logs' zip; and a second part of the site under /more/ (a chain of twelve
 * pages, a chain of seven redirects from its fifth page, a relative canonical, an image with an empty alt text, a
 * link to another host) for the queue's depths and redirect counts, the link lists and the filters.
 */
class HeadlessCrawlTest {

    @TempDir
    Path dir;

    private HttpServer server;
    private String site;
    /**
     * Synchronized because the server's handler thread adds paths while the test thread reads
     * them.
     */
    private final List<String> requested = Collections.synchronizedList(new ArrayList<>());

    @BeforeEach
    void serveSiteAndAcceptAgreement() throws IOException {
        // A mutable copy, because the /more/ pages need the server's port and are added once it is
        // known.
        Map<String, String> pages = new HashMap<>(Map.of(
                "/", page("Home Page", "/about.html", "/contact.html", "/missing.html", "/private/secret.html", "/old"),
                "/about.html", page("About Us", "/", "/blog.html"),
                "/contact.html", page("Contact Us", "/"),
                "/blog.html", page("Blog", "/about.html"),
                "/private/secret.html", page("Secret"),
                "/robots.txt", "User-agent: *\nDisallow: /private/\n"));
        // Port 0 lets the system choose a free port, so runs never clash over a fixed one.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        site = "http://127.0.0.1:" + server.getAddress().getPort();
        pages.put("/more/", page("More", "/more/a.html", "/more/deep/1.html",
                "http://localhost:" + server.getAddress().getPort() + "/outside.html")
                .replace("</body>", "<img src=\"/more/photo.png\" alt=\"\"></body>"));
        // The canonical is a relative href, which the "Canonical is relative" filter lists.
        pages.put("/more/a.html",
                page("A", "/more/").replace("</head>", "<link rel=\"canonical\" href=\"/more/a.html\"></head>"));
        // Deep pages 1 to 11 each link to the next, so with /more/ at depth 0, deep/12 is at depth
        // 12. Deep 5 also starts the redirect chain hop/1 to hop/7.
        for (int i = 1; i <= 12; i++) {
            pages.put("/more/deep/" + i + ".html", i == 5 ? page("Deep 5", "/more/deep/6.html", "/more/hop/1")
                    : i < 12 ? page("Deep " + i, "/more/deep/" + (i + 1) + ".html") : page("Deep 12"));
        }
        // Only /amp/styled.html gets the boilerplate, so /amp/ alone counts as missing it.
        pages.put("/amp/", page("AMP", "/amp/styled.html").replace("<html>", "<html amp>"));
        pages.put("/amp/styled.html", page("Styled AMP").replace("<html>", "<html amp>").replace("</head>",
                "<style amp-boilerplate>body{}</style><noscript><style amp-boilerplate>body{}</style></noscript></head>"));
        server.createContext("/", exchange -> answer(exchange, pages));
        server.start();

        // the record that the window's agreement dialog writes on acceptance, in this test's settings folder
        String home = System.getProperty("user.home");
        // The record is written while user.home points at dir, so the child runs started with
        // -Duser.home=dir find the agreement accepted.
        System.setProperty("user.home", dir.toString());
        try {
            new EulaAcceptance(new ConfigStore(AppDirs.getInstance())).refresh();
        } finally {
            // Restored in finally so later code in this JVM sees the real home, even if writing
            // the record fails.
            System.setProperty("user.home", home);
        }
    }

    @AfterEach
    void stopSite() {
        server.stop(0);
    }

    @Test
    void crawlExportsThePagesTheirStatusCodesTitlesAndLinks() throws Exception {
        Path out = Files.createDirectory(dir.resolve("out"));
        // Exit code 0 means the crawl and both exports finished.
        assertEquals(0, run("--headless", "--crawl", site + "/", "--output-folder", out.toString(),
                "--export-tabs", "Internal:All", "--bulk-export", "All Inlinks"));

        Map<String, CSVRecord> internal = rowsByAddress(out.resolve("internal_all.csv"));
        // The keys are paths, because rowsByAddress strips the site prefix. The robots-disallowed
        // page is listed even though it is never fetched (checked below).
        assertEquals(Set.of("/", "/about.html", "/contact.html", "/blog.html", "/missing.html", "/old",
                "/private/secret.html"), internal.keySet());
        assertRow(internal.get("/"), "200", "Home Page");
        assertRow(internal.get("/about.html"), "200", "About Us");
        assertRow(internal.get("/contact.html"), "200", "Contact Us");
        assertRow(internal.get("/blog.html"), "200", "Blog");
        assertEquals("404", internal.get("/missing.html").get("Status code"));
        assertEquals("301", internal.get("/old").get("Status code"));
        assertEquals(site + "/blog.html", internal.get("/old").get("Redirect URL"));
        assertEquals("Blocked by robots", internal.get("/private/secret.html").get("Status"));
        assertEquals("Blocked by robots", internal.get("/private/secret.html").get("Indexability status"));
        assertEquals("Client error", internal.get("/missing.html").get("Indexability status"));
        assertFalse(requested.contains("/private/secret.html"), requested.toString());
        // the API services hear the crawl's end once
        assertEquals(1, Files.readAllLines(dir.resolve("run.txt")).stream()
                .filter(l -> l.contains("API services handling spider complete")).count());

        Set<String> links = read(out.resolve("all_inlinks.csv")).stream()
                .map(r -> r.get("From").substring(site.length()) + " -> " + r.get("To").substring(site.length()))
                .collect(Collectors.toSet());
        // containsAll, not equals, so further links such as navigation back to "/" do not fail the
        // check.
        assertTrue(links.containsAll(Set.of("/ -> /about.html", "/ -> /missing.html", "/about.html -> /blog.html",
                "/old -> /blog.html")), links.toString());
    }

    @Test
    void pagesAndRedirectsDeeperThanTheRedirectLimitAreCrawled() throws Exception {
        Path out = Files.createDirectory(dir.resolve("out"));
        assertEquals(0, run("--headless", "--crawl", site + "/more/", "--output-folder", out.toString(),
                "--export-tabs", "Internal:All"));

        Map<String, CSVRecord> internal = rowsByAddress(out.resolve("internal_all.csv"));
        assertEquals("200", internal.get("/more/deep/11.html").get("Status code"));
        assertEquals("12", internal.get("/more/deep/12.html").get("Crawl depth"));
        // hop/7 is the seventh redirect in a row and still gets its own row, with the chain's end
        // as its target.
        assertEquals("301", internal.get("/more/hop/7").get("Status code"));
        assertEquals(site + "/more/a.html", internal.get("/more/hop/7").get("Redirect URL"));
    }

    @Test
    void outlinksExternalLinksAndTheImagesSitemapListThePagesLinks() throws Exception {
        Path out = Files.createDirectory(dir.resolve("out"));
        assertEquals(0, run("--headless", "--crawl", site + "/more/", "--output-folder", out.toString(),
                "--export-tabs", "External:All", "--bulk-export", "Links:All outlinks,Links:External",
                "--create-images-sitemap"));

        // Hostname as given in the /more/ page's link, without the site prefix, so it is compared
        // whole.
        String outside = "http://localhost:" + server.getAddress().getPort() + "/outside.html";
        Set<String> outlinks = read(out.resolve("all_outlinks.csv")).stream()
                .map(r -> r.get("Type") + " " + r.get("From").substring(site.length()) + " -> " + r.get("To"))
                .collect(Collectors.toSet());
        assertTrue(outlinks.containsAll(Set.of("Hyperlink /more/ -> " + site + "/more/a.html",
                "Hyperlink /more/ -> " + outside, "Image /more/ -> " + site + "/more/photo.png")), outlinks.toString());
        // Exactly one external link, the localhost page.
        assertEquals(List.of(outside), read(out.resolve("external.csv")).stream().map(r -> r.get("To")).toList());
        CSVRecord external = read(out.resolve("external_all.csv")).getFirst();
        assertEquals(outside, external.get("Address"));
        // Only /more/ links to the outside page, so it has one inlink.
        assertEquals("1", external.get("Inlinks"));
        assertTrue(Files.readString(out.resolve("images_sitemap.xml"))
                .contains("<image:loc>" + site + "/more/photo.png</image:loc>"));
    }

    @Test
    void filtersListOnlyRelativeCanonicalsStructuredDataAndEmptyAltTexts() throws Exception {
        Path out = Files.createDirectory(dir.resolve("out"));
        assertEquals(0, run("--headless", "--crawl", site + "/more/", "--output-folder", out.toString(),
                "--export-tabs", "Canonicals:Canonical is relative,Structured data:Contains structured data,"
                        + "Structured data:Parse errors,Images:Missing alt text"));

        assertEquals(Set.of("/more/a.html"),
                rowsByAddress(out.resolve("canonicals_canonical_is_relative.csv")).keySet());
        // No page carries structured data, so these exports exist but have no rows.
        assertEquals(Set.of(), rowsByAddress(out.resolve("structured_data_contains_structured_data.csv")).keySet());
        assertEquals(Set.of(), rowsByAddress(out.resolve("structured_data_parse_errors.csv")).keySet());
        // The row's address is the image URL, not the page that shows it.
        assertEquals(Set.of("/more/photo.png"), rowsByAddress(out.resolve("images_missing_alt_text.csv")).keySet());
    }

    @Test
    void ampPagesAreValidated() throws Exception {
        Path out = Files.createDirectory(dir.resolve("out"));
        assertEquals(0, run("--headless", "--crawl", site + "/amp/", "--output-folder", out.toString(),
                "--export-tabs", "AMP:All,AMP:Missing AMP boilerplate"));

        assertEquals(Set.of("/amp/", "/amp/styled.html"), rowsByAddress(out.resolve("amp_all.csv")).keySet());
        assertEquals(Set.of("/amp/"), rowsByAddress(out.resolve("amp_missing_amp_boilerplate.csv")).keySet());
    }

    @Test
    void redirectsReportTellsTemporaryRedirectsAndTheFinalContentType() throws Exception {
        Path out = Files.createDirectory(dir.resolve("out"));
        Path list = Files.writeString(dir.resolve("urls.txt"), site + "/old\n" + site + "/blog.html\n");
        assertEquals(0, run("--headless", "--crawl-list", list.toString(), "--output-folder", out.toString(),
                "--save-report", "Redirects:All redirects"));

        Map<String, CSVRecord> rows = rowsByAddress(out.resolve("all_redirects.csv"));
        // /old answers 301, a permanent redirect. /blog.html answers 200, not a redirect. "Final
        // content" is the content type that the handler sets on /blog.html, where the redirect
        // ends.
        assertEquals("false", rows.get("/old").get("Temp redirect"));
        assertEquals("text/html; charset=utf-8", rows.get("/old").get("Final content"));
        assertEquals("false", rows.get("/blog.html").get("Temp redirect"));
    }

    @Test
    void listModeCrawlsOnlyTheListedUrls() throws Exception {
        Path out = Files.createDirectory(dir.resolve("out"));
        Path list = Files.writeString(dir.resolve("urls.txt"), site + "/about.html\n" + site + "/missing.html\n");
        assertEquals(0, run("--headless", "--crawl-list", list.toString(), "--output-folder", out.toString(),
                "--export-tabs", "Internal:All"));

        Map<String, CSVRecord> internal = rowsByAddress(out.resolve("internal_all.csv"));
        assertEquals(Set.of("/about.html", "/missing.html"), internal.keySet());
        assertRow(internal.get("/about.html"), "200", "About Us");
        assertEquals("404", internal.get("/missing.html").get("Status code"));
        // about.html links to blog.html, but list mode must not follow it.
        assertFalse(requested.contains("/blog.html"), requested.toString());
    }

    @Test
    void anOptionBehindTheLicenceIsRefusedBeforeAnythingIsCrawled() throws Exception {
        Path out = Files.createDirectory(dir.resolve("out"));
        // --save-crawl is refused with the bad-arguments code before any request reaches the site.
        assertEquals(SeoSpider.EXIT_BAD_ARGUMENTS, run("--headless", "--crawl", site + "/", "--output-folder",
                out.toString(), "--save-crawl"));
        assertEquals(List.of(), requested);
    }

    @Test
    void theNamesGivenNameTheExportsAnExistingReportIsKeptAndTheLogsAreZipped() throws Exception {
        Path out = Files.createDirectory(dir.resolve("out"));
        // The pattern {project}-{crawlname}-{report} gives names such as
        // "Project-Task-internal_all.csv".
        assertEquals(0, run("--headless", "--crawl", site + "/", "--output-folder", out.toString(), "--task-name",
                "Task", "--project-name", "Project", "--filename-pattern", "{project}-{crawlname}-{report}",
                "--export-tabs", "Internal:All", "--save-report", "Crawl Overview,Issues Overview"));
        // Issues Overview is saved as found_in_crawl.csv.
        assertEquals(Set.of("Project-Task-internal_all.csv", "Project-Task-crawl_overview.csv",
                "Project-Task-found_in_crawl.csv"), list(out));

        // Cleared so the assertion below sees only the second run's requests.
        requested.clear();
        // Same names and pattern as the first run, so its report file already exists; the run is
        // refused and the existing file is kept.
        assertEquals(SeoSpider.EXIT_BAD_ARGUMENTS, run("--headless", "--crawl", site + "/", "--output-folder",
                out.toString(), "--task-name", "Task", "--project-name", "Project", "--filename-pattern",
                "{project}-{crawlname}-{report}", "--save-report", "Issues Overview"));
        assertEquals(List.of(), requested);

        Path logs = Files.createDirectory(dir.resolve("logs"));
        // --save-logs alone, with no crawl, writes the zip into the given folder.
        assertEquals(0, run("--save-logs", logs.toString()));
        try (ZipFile zip = new ZipFile(logs.resolve("seospider_logs.zip").toFile())) {
            assertTrue(zip.stream().anyMatch(e -> e.getName().equals("trace.txt")));
        }
    }

    /**
     * A child JVM on the same class path, with dir as its home, so each run has its own settings
     * and logs. stdout and stderr both go to run.txt, rewritten each run.
     */
    private int run(String... args) throws Exception {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        List<String> command = new ArrayList<>(List.of(java, "-Duser.home=" + dir,
                "-cp", System.getProperty("java.class.path"), SeoSpider.class.getName()));
        command.addAll(List.of(args));
        File log = dir.resolve("run.txt").toFile();
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
        assertTrue(process.waitFor(5, TimeUnit.MINUTES), "the headless run did not end");
        return process.exitValue();
    }

    private static Set<String> list(Path folder) throws IOException {
        try (var files = Files.list(folder)) {
            return files.map(f -> f.getFileName().toString()).collect(Collectors.toSet());
        }
    }

    private static String page(String title, String... links) {
        // Each link's text is its own href. With no links, the body holds only the heading.
        String anchors = List.of(links).stream().map(l -> "<a href=\"" + l + "\">" + l + "</a>")
                .collect(Collectors.joining(" "));
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + anchors
                + "</body></html>";
    }

    private void answer(HttpExchange exchange, Map<String, String> pages) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Every request is recorded before it is answered, robots.txt included, so tests can check
        // what was never asked for.
        requested.add(path);
        if (path.equals("/old") || path.startsWith("/more/hop/")) {
            // /old is hop 0 and redirects to /blog.html. Hops 1 to 6 go to the next hop, and hop 7
            // goes to /more/a.html.
            int hop = path.equals("/old") ? 0 : Integer.parseInt(path.substring("/more/hop/".length()));
            exchange.getResponseHeaders().add("Location",
                    hop == 0 ? "/blog.html" : hop < 7 ? "/more/hop/" + (hop + 1) : "/more/a.html");
            // -1 sends no body at all.
            exchange.sendResponseHeaders(301, -1);
        } else if (path.equals("/more/photo.png")) {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // The length given here must match the eight bytes written next.
            exchange.sendResponseHeaders(200, 8);
            exchange.getResponseBody().write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        } else {
            // Any path not in pages gets this small page with a 404.
            String body = pages.getOrDefault(path, "<html><head><title>Not Found</title></head></html>");
            exchange.getResponseHeaders().add("Content-Type",
                    path.endsWith(".txt") ? "text/plain" : "text/html; charset=utf-8");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(pages.containsKey(path) ? 200 : 404, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
        // Closing ends the exchange; without it, bodiless redirects would never complete.
        exchange.close();
    }

    private Map<String, CSVRecord> rowsByAddress(Path file) throws IOException {
        Map<String, CSVRecord> rows = new LinkedHashMap<>();
        // Only for exports whose addresses start with site. A later row with the same path
        // replaces an earlier one.
        read(file).forEach(r -> rows.put(r.get("Address").substring(site.length()), r));
        return rows;
    }

    private static List<CSVRecord> read(Path file) throws IOException {
        // A leading byte order mark would otherwise join the first header name, and get("Address")
        // would fail.
        String text = Files.readString(file, StandardCharsets.UTF_8).replace("\uFEFF", "");
        // The first record is taken as the header, so rows are read by column name.
        return CSVFormat.DEFAULT.builder().setHeader().setSkipHeaderRecord(true).get().parse(new StringReader(text))
                .getRecords();
    }

    private static void assertRow(CSVRecord row, String statusCode, String title) {
        assertEquals(statusCode, row.get("Status code"));
        assertEquals(title, row.get("Title 1"));
    }
}
