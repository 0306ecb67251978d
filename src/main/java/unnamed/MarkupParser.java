/*
 * Pulls events from kXML2 and hands each one to an ElementWriter made on a fresh root TreeNode,
 * which is then returned. A start tag passes its name and all its attributes, an end tag ascends,
 * and text that is not only whitespace is written.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a document with kXML2's pull parser into a tree of TreeNodes and returns its root.
 */
public final class MarkupParser {
    public static TreeNode parse(InputStream input, String encoding) throws IOException {
        TreeNode root = new TreeNode();
        Callback callback = new ElementWriter(root);
        KXmlParser parser = new KXmlParser();
        try {
            parser.setInput(input, encoding);
            // The writer is reset before the first event is read.
            callback.reset();
            // The loop runs until the parser reports the end of the document.
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    Hashtable attributes = new Hashtable();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    callback.openElement(parser.getName(), attributes);
                } else if (event == XmlPullParser.END_TAG) {
                    callback.ascend();
                } else if (event == XmlPullParser.TEXT && !parser.isWhitespace()) {
                    callback.writeText(parser.getText());
                }
            }
        } catch (XmlPullParserException e) {
            // Parser errors are rethrown as IOException carrying the error text, so callers handle
            // a single exception type.
            throw new IOException(e.toString());
        }
        return root;
    }
}
