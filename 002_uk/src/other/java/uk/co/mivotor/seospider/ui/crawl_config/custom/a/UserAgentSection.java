/*
 * Concrete header list for the HTTP headers section. It shows the user agent as a disabled first
 * row followed by the custom headers, and writes edits back into the section's headers config.
 * Every change sets the section's id142006137_3 property to true.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.a;

import java.util.List;

import javafx.scene.Node;

import org.apache.commons.collections4.ListUtils;

import seo.spider.net.HttpHeader;
import seo.spider.net.id;

import uk.co.mivotor.utils.V.a.id1248119542;
import uk.co.mivotor.utils.V.a.id1801461608;

final class UserAgentSection extends HttpHeaderListBase {
    private HttpHeadersSection section;

    UserAgentSection(HttpHeadersSection httpHeadersSection) {
        this.section = httpHeadersSection;
    }

    @Override
    protected final void onRowsChanged() {
        this.section.id142006137_3.set(true);
    }

    @Override
    protected final void onReset() {
        this.section.headersConfig.id1986286646().clear();
        // Reset replaces the stored headers with the list from id.id1986286646, after which the
        // base class reloads the rows.
        this.section.headersConfig.id1986286646().addAll(id.id1986286646());
    }

    // The first row is the read-only User-Agent header and is not stored with the custom headers.
    @Override
    protected final void saveHeaders(List<HttpHeader> list) {
        // Dropping index 0 depends on loadRows always putting the user-agent row first. With a
        // list of size 1 the sublist is empty.
        List<HttpHeader> subList = list.stream().toList().subList(1, list.size());
        this.section.headersConfig.id1986286646().clear();
        this.section.headersConfig.id1986286646().addAll(subList);
    }

    @Override
    protected final List<HttpHeaderRow> loadRows() {
        HttpHeaderRow row = createRow(new HttpHeader("User-Agent", this.section.userAgentConfig.id142006137()));
        // The user-agent value comes from the user-agent config, so it shows here but cannot be
        // edited or removed.
        row.disable();

        List<HttpHeaderRow> rows = this.section.headersConfig.id1986286646().stream()
                .map(this::createRow)
                .toList();

        return ListUtils.union(List.of(row), rows);
    }

    @Override
    protected final Node buildNote() {
        return id1248119542.id1986286646(id1801461608.INFO,
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.http_headers.user_agent_note"));
    }
}
