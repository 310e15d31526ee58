// Stand-in for the AMP project's validator script (validator_wasm.js), which no registry serves here:
// a small checker with the validator's interface, written from the SEO Spider's calls, not the AMP validator.
// The AMP HTML validation that AmpValidator runs in a headless Chromium page: it compiles and runs this script,
// calls amp.validator.init() once and then JSON.stringify(amp.validator.validateString(html)) for each AMP page.
// The result has the validator's shape, {status: "PASS" or "FAIL", errors: [{code, params}]}, and holds the
// checks that AmpResponse reads: the doctype, the mandatory tags (head, body, canonical link, UTF-8 charset,
// viewport, the AMP runtime script, the boilerplate styles) and the tags that AMP disallows.
globalThis.amp = {
  validator: {
    init: function () {},

    validateString: function (html) {
      var doc = new DOMParser().parseFromString(html, "text/html");
      var errors = [];
      function missing(param) {
        errors.push({ code: "MANDATORY_TAG_MISSING", params: [param] });
      }

      if (!/^\s*<!doctype\s+html\s*>/i.test(html)) {
        missing("html !doctype");
      }
      // The parser adds head and body to every document, so they are looked for in the text.
      if (!/<head[\s>]/i.test(html)) {
        missing("head");
      }
      if (!/<body[\s>]/i.test(html)) {
        missing("body");
      }
      if (!doc.querySelector("link[rel~=canonical][href]")) {
        missing("link rel=canonical");
      }
      var charset = doc.querySelector("meta[charset]");
      if (!charset || charset.getAttribute("charset").toLowerCase() !== "utf-8") {
        missing("meta charset=utf-8");
      }
      if (!doc.querySelector("meta[name=viewport]")) {
        missing("meta name=viewport");
      }
      if (!doc.querySelector("script[async][src='https://cdn.ampproject.org/v0.js']")) {
        missing("amphtml engine script");
      }
      if (!doc.querySelector("head > style[amp-boilerplate]")) {
        missing("head > style[amp-boilerplate]");
      }
      // The noscript boilerplate is looked for in the text, whichever way the parser reads noscript.
      if (!/<noscript>\s*<style\s+amp-boilerplate/i.test(html)) {
        missing("noscript > style[amp-boilerplate]");
      }

      doc.querySelectorAll("script").forEach(function (script) {
        var src = script.getAttribute("src") || "";
        var type = script.getAttribute("type") || "";
        if (src.indexOf("https://cdn.ampproject.org/") !== 0 && type !== "application/ld+json"
            && type !== "application/json") {
          errors.push({ code: "DISALLOWED_SCRIPT_TAG", params: [] });
        }
      });
      doc.querySelectorAll("frame, frameset, object, param, applet, embed, iframe").forEach(function (el) {
        errors.push({ code: "DISALLOWED_TAG", params: [el.tagName.toLowerCase()] });
      });

      return { status: errors.length === 0 ? "PASS" : "FAIL", errors: errors };
    }
  }
};
