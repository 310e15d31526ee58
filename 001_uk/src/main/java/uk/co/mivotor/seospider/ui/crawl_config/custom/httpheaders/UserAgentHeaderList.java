/*
 * Adapts the generic header list to this section: the first row shows the user agent and is
 * disabled, and the rows after it are the stored custom headers. Saving stores every row except
 * the first.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.httpheaders;

import java.util.List;
import java.util.Objects;

import javafx.scene.Node;

import org.apache.commons.collections4.ListUtils;

import seo.spider.net.HeaderCatalog;
import seo.spider.net.HttpHeader;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.settings.PropertyBinder;

final class UserAgentHeaderList extends HttpHeaderListPane {
    private HttpHeadersPane pane;

    UserAgentHeaderList(HttpHeadersPane pane) {
        Objects.requireNonNull(pane);
        this.pane = pane;
    }

    @Override
    protected final void markDirty() {
        pane.visibleProperty.set(true);
    }

    @Override
    protected final void resetToDefault() {
        // Only custom headers are reset, so the user agent keeps its value.
        disposeRows();
        pane.headersConfig.getHttpHeaders().clear();
        pane.headersConfig.getHttpHeaders().addAll(HeaderCatalog.defaultRequestHeaders());
    }

    @Override
    protected final void saveHeaders(List<HttpHeader> headers) {
        // The first row is the user-agent, which is kept in its own config
        var trimmedHeaders = headers.stream().toList().subList(1, headers.size());

        // For example, rows User-Agent, Accept and X-Test store only Accept and X-Test; this
        // relies on createRows always putting the user-agent row first.
        pane.headersConfig.getHttpHeaders().clear();
        pane.headersConfig.getHttpHeaders().addAll(trimmedHeaders);
    }

    @Override
    protected final List<HttpHeaderRow> createRows() {
        var userAgentRow = new HttpHeader("User-Agent", pane.userAgentConfig.getUserAgent());
        var userAgentRowCell = createRow(userAgentRow, pane);
        userAgentRowCell.disable();

        // Rows wrap the stored HttpHeader objects themselves, so edits change the config's entries
        // even before saveHeaders replaces the list.
        var remaining = pane.headersConfig.getHttpHeaders().stream().map(h -> createRow(h, pane)).toList();
        return ListUtils.union(List.of(userAgentRowCell), remaining);
    }

    @Override
    protected final Node createNote() {
        return InfoBox.infoBox(AlertType.INFO, Messages.translate("configuration.http_headers.user_agent_note"));
    }

    @Override
    protected final PropertyBinder getConfig() {
        return pane;
    }
}
