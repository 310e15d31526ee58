var cloudLayout = null;

chart.draw = function (layer, data, cfg) {
    if (cloudLayout) {
        cloudLayout.stop();
    }
    var width = window.innerWidth;
    var height = window.innerHeight;
    var words = Object.keys(data).map(function (word) {
        return {text: word, count: data[word]};
    }).sort(function (a, b) {
        return b.count - a.count;
    });
    var scale = cfg.fontScale === "log" ? d3.scaleLog() : cfg.fontScale === "sqrt" ? d3.scaleSqrt() : d3.scaleLinear();
    scale.domain(d3.extent(words, function (word) {
        return word.count;
    })).range([cfg.fontSizeMin, cfg.fontSizeMax]);
    var angles = Math.max(cfg.angleCount, 1);
    var step = angles > 1 ? (cfg.angleTo - cfg.angleFrom) / (angles - 1) : 0;
    var colours = cfg.colourPalette.colours;
    var cloud = layer.append("g").attr("transform", "translate(" + width / 2 + "," + height / 2 + ")");
    cloudLayout = d3.layout.cloud().size([width, height]).words(words).padding(1)
        .font(cfg.font).fontWeight(cfg.fontWeight).fontStyle(cfg.fontStyle).spiral(cfg.spiral)
        .fontSize(function (word) {
            return scale(word.count);
        })
        .rotate(function () {
            return cfg.angleFrom + step * Math.floor(Math.random() * angles);
        })
        .on("end", function (placed) {
            var texts = cloud.selectAll("text").data(placed).join("text").attr("text-anchor", "middle")
                .attr("transform", function (word) {
                    return "translate(" + word.x + "," + word.y + ")rotate(" + word.rotate + ")";
                })
                .style("font-family", cfg.font).style("font-weight", cfg.fontWeight)
                .style("font-style", cfg.fontStyle)
                .style("font-size", function (word) {
                    return word.size + "px";
                })
                .attr("fill", function (word, index) {
                    return chart.colour(cfg.colourMode === "colourScheme" ? colours[index % colours.length] : cfg.userColour);
                })
                .attr("opacity", function (word, index) {
                    return 1 - cfg.fadeOut * index / placed.length;
                })
                .text(function (word) {
                    return word.text;
                });
            chart.items = function () {
                return texts.nodes().map(function (element) {
                    var word = d3.select(element).datum();
                    return {
                        text: word.text,
                        node: element,
                        position: function () {
                            return [width / 2 + word.x, height / 2 + word.y];
                        }
                    };
                });
            };
        });
    cloudLayout.start();
};
