/*
 * The chart that a visualisation window drives (uk.co.mivotor.ui.visualisations.ChartScript): the configuration,
 * the setters of the window's controls, run, clear, save and the search box's calls. The window sets the bridge
 * window.java (JavaBridge) once the page has loaded and hands the data with runVisFromUrl; the page answers with
 * java.jsToJavaVisLoaded once it has drawn. A saved page (HtmlExporter) has no bridge: the configuration and
 * the data are written into it. Each page sets chart.draw(layer, data, cfg), and chart.items() for the search.
 */
var chart = (function () {
    var self = {};
    var cfg = {};
    var data = null;
    var svg = null;
    var zoom = null;
    var found = [];
    var current = 0;

    // the setters that the windows' controls call: each stores its value and draws again
    ["visDataType", "nodeLabel", "orientation", "levelWidth", "nodeSpacing", "textDisplayDepth", "textRotation",
        "scaleItem", "lineDistance", "nodeSeparation", "nodeOverlap", "nodeSize", "focussedNodeColour",
        "inlinkColour", "outlinkColour", "font", "fontWeight", "fontStyle", "fontScale", "fontSizeMin",
        "fontSizeMax", "angleCount", "angleFrom", "angleTo", "colourMode", "colourPalette", "userColour",
        "fadeOut", "backgroundColour"].forEach(function (name) {
        self[name] = function (value) {
            cfg[name] = value;
            redraw();
        };
    });

    self.draw = function () {
    };

    self.items = function () {
        return [];
    };

    // the status texts handed back to the window: title, description and legend, each a key and its argument
    self.status = function () {
        return ["", "", "", "", "", ""];
    };

    self.configuration = function (value) {
        cfg = value;
    };

    self.run = function (value) {
        if (value !== undefined) {
            data = value;
        }
        redraw();
    };

    self.clear = function (message) {
        data = null;
        redraw();
        document.getElementById("message").textContent = message;
    };

    self.save = function () {
        if (svg && window.java) {
            java.jsToJavaSaveSvg(new XMLSerializer().serializeToString(svg.node()));
        }
    };

    self.search = function (text) {
        d3.selectAll(".found").classed("found", false).classed("current", false);
        current = 0;
        found = [];
        if (text) {
            var query = text.toLowerCase();
            found = self.items().filter(function (item) {
                return item.text.toLowerCase().indexOf(query) >= 0;
            });
            found.forEach(function (item) {
                d3.select(item.node).classed("found", true);
            });
        }
        return found.length;
    };

    function move(step, centre) {
        if (found.length > 0) {
            if (current > 0) {
                d3.select(found[current - 1].node).classed("current", false);
            }
            current = Math.min(Math.max(current + step, 1), found.length);
            d3.select(found[current - 1].node).classed("current", true);
            if (centre) {
                self.centerSearchNode();
            }
        }
        return current;
    }

    self.searchNext = function (centre) {
        return move(1, centre);
    };

    self.searchPrev = function (centre) {
        return move(-1, centre);
    };

    self.centerSearchNode = function () {
        if (current > 0) {
            var position = found[current - 1].position();
            svg.call(zoom.translateTo, position[0], position[1]);
        }
    };

    // places the drawing's origin at x, y of the window
    self.place = function (x, y) {
        svg.call(zoom.transform, d3.zoomIdentity.translate(x, y));
    };

    self.colour = function (rgb) {
        return "#" + ((rgb >>> 0) & 0xFFFFFF).toString(16).padStart(6, "0");
    };

    self.text = function (selection) {
        return selection.style("font-family", cfg.font + ", sans-serif").style("font-weight", cfg.fontWeight)
            .style("font-style", cfg.fontStyle).style("font-size", (cfg.textSizePx || 12) + "px")
            .attr("fill", self.colour(cfg.textColour));
    };

    // a node's label: its directory for a directory graph, else the part of the page that nodeLabel names
    self.label = function (node) {
        var label = node.node_name;
        if (cfg.visDataType !== "DIRECTORY" && node.display_url) {
            if (cfg.nodeLabel && cfg.nodeLabel !== "lastUrlPathComponent") {
                label = node[cfg.nodeLabel] || "";
            } else {
                var url = new URL(node.display_url);
                label = url.pathname.split("/").filter(Boolean).pop() || url.host;
            }
        }
        return label;
    };

    self.nodeColour = function (node, leaf) {
        var colour = cfg.nodeColour;
        if (cfg.useRegExNodeColour && cfg.nodeColourRegExString && node.display_url
            && new RegExp(cfg.nodeColourRegExString).test(node.display_url)) {
            colour = cfg.regExNodeColour;
        } else if (cfg.useResponseCodeNodeColour) {
            var code = node.response_code;
            colour = !code ? cfg.nodeColourNoResponse : code < 300 ? cfg.nodeColour2xx : code < 400 ? cfg.nodeColour3xx
                : code < 500 ? cfg.nodeColour4xx : cfg.nodeColour5xx;
        } else if (cfg.useSegmentColour && node.segment_colour != null) {
            colour = node.segment_colour;
        } else if (node.nonIndexableReason) {
            colour = cfg.nonIndexableNodeColour;
        } else if (node.has_truncated_children) {
            colour = cfg.truncatedNodeColour;
        } else if (cfg.useLeafNodeColour && leaf) {
            colour = cfg.leafNodeColour;
        }
        return self.colour(colour);
    };

    self.open = function (url) {
        if (window.java) {
            java.jsToJavaOpenInBrowser(url);
        } else {
            window.open(url);
        }
    };

    function redraw() {
        d3.select("svg").remove();
        svg = null;
        found = [];
        current = 0;
        document.getElementById("message").textContent = "";
        if (data) {
            document.body.style.backgroundColor = self.colour(cfg.backgroundColour);
            svg = d3.select("body").append("svg").attr("xmlns", "http://www.w3.org/2000/svg")
                .attr("width", window.innerWidth).attr("height", window.innerHeight)
                .style("background-color", self.colour(cfg.backgroundColour));
            var layer = svg.append("g");
            zoom = d3.zoom().on("zoom", function (event) {
                layer.attr("transform", event.transform);
            });
            svg.call(zoom).on("dblclick.zoom", null);
            self.draw(layer, data, cfg);
        }
    }

    return self;
})();

window.onerror = function (message) {
    if (window.java) {
        java.jsToJavaLog(String(message));
    }
};

function runVisFromUrl(url) {
    d3.json(url).then(function (value) {
        chart.run(value);
        var status = chart.status();
        java.jsToJavaVisLoaded(status[0], status[1], status[2], status[3], status[4], status[5]);
    }, function (error) {
        java.jsToJavaLog("Cannot load " + url + ": " + error);
    });
}
