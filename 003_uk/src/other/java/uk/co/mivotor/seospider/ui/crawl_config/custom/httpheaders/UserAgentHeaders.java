package uk.co.mivotor.seospider.ui.crawl_config.custom.httpheaders;

import java.util.List;

import javafx.scene.Node;

import org.apache.commons.collections4.ListUtils;

import seo.spider.net.DefaultHeaders;
import seo.spider.net.HttpHeader;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.ui.controls.InfoBox;

/**
 * Header pane used in {@link HttpHeadersTab}.
 * <p>The "User-Agent" header comes from the user agent config and is shown as a disabled
 * first row (see {@link #getFixedRows()}); it is not saved with the other headers.
 * <p>All other headers are stored in the custom HTTP headers config.
 */
final class UserAgentHeaders extends HttpHeadersPane {

    /**
     * The owning tab supplies both configs and the expanded flag.
     */
    private HttpHeadersTab tab;

    UserAgentHeaders(HttpHeadersTab tab) {
        this.tab = tab;
    }

    @Override
    protected final void notifyChanged() {
        // notify containing tab once the header list changes
        tab.expandedProperty.set(true);
    }

    /**
     * Only the custom header list returns to the defaults; the user agent comes from its own
     * config and is left as is.
     */
    @Override
    protected final void resetHeaders() {
        // don't change "User-Agent" in tab.userAgentConfig
        tab.headersConfig.getHttpHeaders().clear();
        tab.headersConfig.getHttpHeaders().addAll(DefaultHeaders.defaultHeaders());
    }

    @Override
    protected final void saveHeaders(List<HttpHeader> headers) {
        // skip the fixed "User-Agent" row
        var configHeaders = headers.stream()
                .toList()
                .subList(1, headers.size());
        tab.headersConfig.getHttpHeaders().clear();
        tab.headersConfig.getHttpHeaders().addAll(configHeaders);
    }

    @Override
    protected final List<HeaderRow> getFixedRows() {
        var userAgent = createRow(new HttpHeader("User-Agent",tab.userAgentConfig.getUserAgent()));
        // Disabled so the user agent cannot be edited or deleted here.
        userAgent.disable();

        var regular = tab.headersConfig.getHttpHeaders().stream()
                .map(this::createRow)
                .toList();

        // Row order here must match the offset skipped in saveHeaders.
        return ListUtils.union(List.of(userAgent),regular);
    }

    @Override
    protected final Node createNote() {
        return InfoBox.createInfoBox(AlertLevel.INFO, Messages.get("configuration.http_headers.user_agent_note"));
    }
}
