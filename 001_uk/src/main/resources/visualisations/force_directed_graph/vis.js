// the labels of the scale items (ScaleItem), for the window's footer
var SCALE_ITEM_KEYS = {
    none: "visualisations.scale.none.label",
    depth: "visualisations.scale.depth.label",
    unique_inlinks: "table.column.unique_inlinks",
    unique_outlinks: "table.column.unique_external_outlinks",
    followed_outlinks: "visualisations.scale.followed_external_outlinks.label",
    word_count: "table.column.word_count",
    ga_sessions: "visualisations.scale.ga_sessions",
    gsc_clicks: "visualisations.scale.gsc_clicks.label",
    ahrefs_url_rating: "visualisations.scale.ahrefs_url_rating.label",
    moz_page_authority: "visualisations.scale.moz_page_authority.label",
    link_score: "visualisations.scale.link_score.label",
    structured_data_error_count: "visualisations.scale.structured_data_error_count.label",
    structured_data_total_types: "visualisations.scale.structured_data_total_types.label",
    pagespeed_score: "visualisations.scale.page_speed_score.label"
};

var simulation = null;

chart.draw = function (layer, data, cfg) {
    if (simulation) {
        simulation.stop();
    }
    var root = d3.hierarchy(data, function (node) {
        return node.children;
    });
    var nodes = root.descendants();
    var links = root.links();
    // a node's size follows its scale item's value, the crawl depth inversely
    var item = cfg.scaleItem === "depth" ? "crawl_depth" : cfg.scaleItem;
    var max = d3.max(nodes, function (node) {
        return node.data[item];
    }) || 0;
    var scale = d3.scaleSqrt().domain([0, max]).range(item === "crawl_depth" ? [1, 0.3] : [0.3, 1]);
    var radius = function (node) {
        var value = node.data[item];
        return cfg.nodeSize / 2 * (value == null || max === 0 ? 0.5 : scale(value));
    };
    var byUrl = new Map(nodes.map(function (node) {
        return [node.data.display_url, node];
    }));

    var linkLines = layer.append("g").attr("stroke", chart.colour(cfg.linkColour)).selectAll("line")
        .data(links).join("line");
    var circles = layer.append("g").selectAll("g").data(nodes).join("g")
        .on("click", function (event, node) {
            circles.select("circle").attr("stroke", null);
            d3.select(this).select("circle").attr("stroke", chart.colour(cfg.focussedNodeColour))
                .attr("stroke-width", 4);
            var pairs = linked(node, "inlinks", "jsToJavaGetInlinksForURL").map(function (other) {
                return {source: other, target: node, colour: cfg.inlinkColour};
            }).concat(linked(node, "outlinks", "jsToJavaGetOutlinksForURL").map(function (other) {
                return {source: node, target: other, colour: cfg.outlinkColour};
            }));
            shownLines = shown.selectAll("line").data(pairs).join("line").attr("stroke-width", 2)
                .attr("stroke", function (pair) {
                    return chart.colour(pair.colour);
                });
            ticked();
        })
        .on("dblclick", function (event, node) {
            if (node.data.display_url) {
                chart.open(node.data.display_url);
            }
        });
    // the clicked node's inlinks and outlinks, drawn over the nodes
    var shown = layer.append("g");
    var shownLines = shown.selectAll("line");
    circles.append("circle").attr("r", radius).attr("fill", function (node) {
        return chart.nodeColour(node.data, !node.children);
    });
    chart.text(circles.filter(function (node) {
        return node.depth <= cfg.textDisplayDepth;
    }).append("text"))
        .attr("x", function (node) {
            return radius(node) + 3;
        }).attr("dy", "0.32em")
        .text(function (node) {
            return chart.label(node.data);
        });

    // the drawn nodes of a node's inlinks or outlinks: from its JSON (a saved page), else asked of the window
    function linked(node, field, call) {
        var urls = node.data[field] || [];
        if (urls.length === 0 && window.java && node.data.display_url) {
            urls = java[call](node.data.display_url);
        }
        return Array.from(urls).map(function (url) {
            return byUrl.get(String(url));
        }).filter(Boolean);
    }

    function ticked() {
        linkLines.attr("x1", function (link) {
            return link.source.x;
        }).attr("y1", function (link) {
            return link.source.y;
        }).attr("x2", function (link) {
            return link.target.x;
        }).attr("y2", function (link) {
            return link.target.y;
        });
        shownLines.attr("x1", function (pair) {
            return pair.source.x;
        }).attr("y1", function (pair) {
            return pair.source.y;
        }).attr("x2", function (pair) {
            return pair.target.x;
        }).attr("y2", function (pair) {
            return pair.target.y;
        });
        circles.attr("transform", function (node) {
            return "translate(" + node.x + "," + node.y + ")";
        });
    }

    simulation = d3.forceSimulation(nodes)
        .force("link", d3.forceLink(links).distance(cfg.lineDistance))
        .force("charge", d3.forceManyBody().strength(cfg.nodeSeparation))
        .force("collide", d3.forceCollide(function (node) {
            return radius(node) * (1 - cfg.nodeOverlap);
        }))
        .force("x", d3.forceX())
        .force("y", d3.forceY())
        .on("tick", ticked);
    chart.place(window.innerWidth / 2, window.innerHeight / 2);
    chart.items = function () {
        return circles.nodes().map(function (element) {
            var node = d3.select(element).datum();
            return {
                text: chart.label(node.data) + " " + (node.data.display_url || ""),
                node: element,
                position: function () {
                    return [node.x, node.y];
                }
            };
        });
    };
    var truncated = nodes.some(function (node) {
        return node.data.has_truncated_children;
    });
    chart.status = function () {
        return ["", "", "visualisations.scale_item_footer.label", java.jsToJavaTranslate(SCALE_ITEM_KEYS[cfg.scaleItem]),
            truncated ? "visualisations.tree.node_has_truncated_children.title" : "", ""];
    };
};
