chart.draw = function (layer, data, cfg) {
    var root = d3.hierarchy(data, function (node) {
        return node.children;
    });
    var truncated = root.descendants().some(function (node) {
        return node.data.has_truncated_children;
    });
    root.each(function (node) {
        if (node.depth >= cfg.expandToLevel && node.children) {
            node.hidden = node.children;
            node.children = null;
        }
    });
    var horizontal = cfg.orientation === "left-to-right" || cfg.orientation === "right-to-left";
    var sign = cfg.orientation === "right-to-left" || cfg.orientation === "bottom-to-top" ? -1 : 1;
    var position = function (node) {
        return horizontal ? [sign * node.y, node.x] : [node.x, sign * node.y];
    };
    var link = d3.link(horizontal ? d3.curveBumpX : d3.curveBumpY).x(function (node) {
        return position(node)[0];
    }).y(function (node) {
        return position(node)[1];
    });

    function update() {
        layer.selectAll("*").remove();
        d3.tree().nodeSize([cfg.nodeSpacing, cfg.levelWidth])(root);
        layer.append("g").attr("fill", "none").attr("stroke", chart.colour(cfg.linkColour))
            .selectAll("path").data(root.links()).join("path").attr("d", link);
        var nodes = layer.append("g").selectAll("g").data(root.descendants()).join("g")
            .attr("transform", function (node) {
                return "translate(" + position(node) + ")";
            })
            .on("click", function (event, node) {
                var children = node.children;
                node.children = node.hidden;
                node.hidden = children;
                update();
            })
            .on("dblclick", function (event, node) {
                if (node.data.display_url) {
                    chart.open(node.data.display_url);
                }
            });
        nodes.append("circle").attr("r", 5).attr("fill", function (node) {
            return node.hidden ? chart.colour(cfg.collapsedNodeColour) : chart.nodeColour(node.data, !node.data.children);
        });
        chart.text(nodes.filter(function (node) {
            return node.depth <= cfg.textDisplayDepth;
        }).append("text"))
            .attr("x", sign < 0 && horizontal ? -8 : 8).attr("dy", "0.32em")
            .attr("text-anchor", sign < 0 && horizontal ? "end" : "start")
            .attr("transform", "rotate(" + cfg.textRotation + ")")
            .text(function (node) {
                return chart.label(node.data);
            });
        chart.items = function () {
            return nodes.nodes().map(function (element) {
                var node = d3.select(element).datum();
                return {
                    text: chart.label(node.data) + " " + (node.data.display_url || ""),
                    node: element,
                    position: function () {
                        return position(node);
                    }
                };
            });
        };
    }

    update();
    var width = window.innerWidth;
    var height = window.innerHeight;
    chart.place(horizontal ? (sign > 0 ? 40 : width - 40) : width / 2, horizontal ? height / 2 : (sign > 0 ? 40 : height - 40));
    chart.status = function () {
        return ["", "", "", "", truncated ? "visualisations.tree.node_has_truncated_children.title" : "", ""];
    };
};
