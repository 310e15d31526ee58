/*
 * Stores the "data" entry of a params map as a list of strings under a request id in the URL's
 * lang-code map. Null becomes the single string "null", a list is cut to the limit, and any other
 * value becomes its toString.
 */
package seo.spider.spider.interception.handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.seospider.data.MemorySpiderURL;

final class DataMethodHandler implements ResponseHandler {
    private final MemorySpiderURL spiderUrl;

    DataMethodHandler(final MemorySpiderURL spiderUrl) {
        super();
        this.spiderUrl = spiderUrl;
    }

    @Override
    public void handle(final int requestId, final int limit, final Map<?, ?> params) {
        final List<String> dataValue = new ArrayList<>();

        final var data = params.get("data");
        if (data == null) {
            dataValue.add("null");
        } else if (data instanceof List<?> list) {
            // With limit 3 and five items, items 0 to 2 are kept; a zero or negative limit, or an
            // empty list, leaves nothing, so nothing is stored.
            final var realLimit = Math.min(limit, list.size());
            for (var i = 0; i < realLimit; i++) {
                dataValue.add(String.valueOf(list.get(i)));
            }
        } else {
            dataValue.add(data.toString());
        }
        if (!dataValue.isEmpty()) {
            // An empty map is replaced by a new one; the same request id overwrites its earlier
            // value.
            if (spiderUrl.getLangCode().isEmpty()) {
                final Map<Integer, List<String>> map = new HashMap<>();

                map.put(requestId, dataValue);

                spiderUrl.setLangCode(map);
            } else {
                spiderUrl.getLangCode().put(requestId, dataValue);
            }
        }
    }
}
