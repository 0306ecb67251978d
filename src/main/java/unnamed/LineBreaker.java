package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Breaks a text into lines that fit a width. A paragraph starting with "$" is measured in the
 * focus font and each of its lines keeps the "$"; the last line of each paragraph that another
 * follows ends in "\n".
 */
public final class LineBreaker implements Enumeration {
    private Vector lines = new Vector();
    /**
     * Index of the next line to hand out. All lines are built in the constructor.
     */
    private int next = 0;

    public LineBreaker(TextMetrics normalFont, TextMetrics focusFont, String text, int width) {
        Tokenizer paragraphs = new Tokenizer(text, "\n");
        while (paragraphs.hasMoreTokens()) {
            String paragraph = paragraphs.nextToken();
            String prefix = "";
            TextMetrics font = normalFont;
            if (paragraph.startsWith("$")) {
                prefix = "$";
                font = focusFont;
                // The "$" is dropped before measuring and put back on every line of the paragraph.
                paragraph = paragraph.substring(1);
            }
            Tokenizer words = new Tokenizer(paragraph, " ");
            StringBuffer line = new StringBuffer();
            while (words.hasMoreTokens()) {
                String word = words.nextToken();
                // A word that does not fit starts a new line; a word wider than the line stands alone.
                if (line.length() > 0 && font.stringWidth(line.toString() + " " + word) > width) {
                    lines.addElement(prefix + line.toString());
                    line.setLength(0);
                }
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }
            // The paragraph's last line is added even when it holds no word.
            lines.addElement(prefix + line.toString() + (paragraphs.hasMoreTokens() ? "\n" : ""));
        }
    }

    public final boolean hasMoreElements() {
        return next < lines.size();
    }

    public final Object nextElement() {
        return lines.elementAt(next++);
    }
}
