var chart = {
    configuration: function () {
    },
    run: function (data) {
        document.getElementById("message").textContent = translation_keys["visualisations.number_of_nodes_3d_vis.label"]
            + ": " + data.numNodes + " " + (data.statusMsg || "");
        new ForceGraph3D(document.getElementById("graph"))
            .graphData({nodes: data.nodes, links: data.links})
            .nodeLabel(function (node) {
                return node.display_url || node.node_name;
            });
    }
};
