// Works out the unified diff of the two texts that html_diff.html posts, off the page's thread.
importScripts("diff.min.js");

onmessage = function (e) {
  postMessage(Diff.createTwoFilesPatch("text", "text", e.data.original, e.data.modified));
};
