/*
 * Static HTML helpers. clean parses a body fragment into a throwaway document, traverses it with
 * the given safelist's cleaner into a fresh document, and returns that body's HTML. connect
 * prepares an HttpConnection for a URL. parseHtml parses a full document string with an empty base
 * URI.
 */
package net.ixsator;

import androidx.fragment.app.h0_2;

import app.htmlhelper.HttpConnection;
import app.htmlhelper.Validate;
import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;
import app.htmlnodes.HtmlNode;
import app.htmlparser.HtmlParser;
import app.htmlparser.HtmlTreeBuilder;
import app.htmlsafety.HtmlCleaner;
import app.htmlsafety.HtmlSafelist;
import app.htmltraversal.NodeTraversal;

import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class HtmlUtil {

    public static String clean(String bodyHtml, HtmlSafelist safelist) {
        final HtmlDocument dirty = HtmlDocument.createShell("");
        final HtmlElement body = dirty.body();
        HtmlTreeBuilder parser = new HtmlTreeBuilder();
        final List<HtmlNode> nodes = parser.parseFragment(bodyHtml, body, "", new h0_2(parser));
        final HtmlNode[] nodesToProcess = nodes.toArray(new HtmlNode[0]);
        // Detaches every parsed node except the first. The next loop then appends all of them to
        // body in their original order.
        for (int i = nodesToProcess.length - 1; i > 0; i--) {
            nodesToProcess[i].remove();
        }
        for (final HtmlNode node : nodesToProcess) {
            body.appendChild(node);
        }
        HtmlCleaner cleaner = new HtmlCleaner(safelist);
        // The clean shell takes the dirty document's base URI.
        HtmlDocument clean = HtmlDocument.createShell(dirty.baseUri());
        HtmlElement cleanBody = clean.body();
        HtmlElement dirtyNode = dirty.body();
        HtmlElement cleanNode = cleanBody;
        NodeTraversal.traverse(cleaner.new CleaningVisitor(dirtyNode, cleanNode, null), dirtyNode);
        // The output settings are copied so that html() formats the result the way the dirty
        // document would.
        clean.outputSettings = dirty.outputSettings.clone();
        return clean.body().html();
    }

    public static Connection connect(final String url) {
        HttpConnection connection = new HttpConnection();
        // An empty URL is rejected before any parsing.
        Validate.notEmpty(url, "Must supply a valid URL");
        try {
            HttpConnection.Request request = connection.request;
            String encodedUrl;
            try {
                // If encoding fails for any reason, the raw URL is used unchanged. A malformed one
                // then fails at the new URL call below and becomes an IllegalArgumentException
                // that quotes the input.
                encodedUrl = HttpConnection.encodeUrl(new URL(url)).toExternalForm();
            } catch (Exception e) {
                encodedUrl = url;
            }
            request.url(new URL(encodedUrl));
            return connection;
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Malformed URL: " + url, e);
        }
    }

    /** 解析HTML */
    public static HtmlDocument parseHtml(String html) {
        HtmlParser parser = new HtmlTreeBuilder();
        HtmlDocument doc = parser.parse(new StringReader(html), "", new h0_2(parser));
        return doc;
    }
}
