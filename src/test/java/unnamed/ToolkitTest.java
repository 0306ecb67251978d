/*
 * Builds toolkit widgets directly, without scenes, and feeds them the app's key codes from
 * KeyMapper: -1 up, -2 down, -16 fire, -32 and -64 the soft keys, -2048 and -131072 the '2' and
 * '8' keys. It checks that focus in ItemList wraps and stays in view, that FixedPoint division
 * works near its limits, that CommandBar fires only while enabled, that LineBreaker fits text to a
 * width in the right font, and that ScrollList splits into pages that turn and stop at either end.
 * The running MIDlet is started once for the whole class.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.talsavel.mpod.MPIX;

import lib.Emulator;

public class ToolkitTest {
    private static MPIX midlet;
    /**
     * Records the value of each event, which for list fires and soft keys is the item or command
     * itself.
     */
    private final Vector events = new Vector();
    private final Listener recorder = new Listener() {
        public void onEvent(Event event) {
            events.addElement(event.getValue());
        }
    };

    @BeforeClass
    public static void start() throws Exception {
        midlet = Emulator.start();
    }

    @AfterClass
    public static void exit() {
        midlet.exit();
    }

    private ItemList list(int items, int height) {
        // Every item is named "item i", and the list is 176 px wide and of the given height.
        ItemList list = new ItemList(recorder);
        list.setBounds(0, 0, 176, height);
        for (int i = 0; i < items; i++) {
            list.addItem(new MenuItem("item " + i));
        }
        return list;
    }

    private static void assertInView(ItemList list) {
        // The focused item has to lie wholly between scrollPosition and scrollPosition + height.
        assertTrue(list.focused.getY() >= list.scrollPosition);
        assertTrue(list.focused.getY() + list.focused.getHeight() <= list.scrollPosition + list.height);
    }

    @Test
    public void focusMovesWrapsAndStaysInView() {
        // Five items do not fit into 50 px, so the list shows its scroll bar.
        ItemList list = list(5, 50);
        assertTrue("scroll bar shows when the items do not fit", list.visible);
        MenuItem first = list.focused;
        // Four DOWN presses take focus from the first item to the last, scrolling as they go.
        for (int i = 0; i < 4; i++) {
            list.onKeyEvent(-2);
            assertInView(list);
        }
        assertSame(list.items.last(), list.focused);
        // DOWN on the last item wraps to the first and scrolls back to 0; UP on the first wraps to
        // the last.
        list.onKeyEvent(-2);
        assertSame(first, list.focused);
        assertEquals(0, list.scrollPosition);
        list.onKeyEvent(-1);
        assertSame(list.items.last(), list.focused);
        assertInView(list);
        list.onKeyEvent(-1);
        assertSame(list.items.last().getPrev(), list.focused);
        assertInView(list);
    }

    @Test
    public void divisionByALargeValueGivesNearZero() {
        // ONE / (2 * ONE) is one half, 2048.
        assertEquals(FixedPoint.ONE / 2, FixedPoint.divide(FixedPoint.ONE, 2 * FixedPoint.ONE));
        // 4096 / (16384 * 4096) is 1/16384, smaller than one unit of 1/4096, so the result is 0.
        // The divisor, 67108864, still fits in an int.
        assertEquals(0, FixedPoint.divide(FixedPoint.ONE, 16384 * FixedPoint.ONE));
    }

    @Test
    public void shortListHasNoScrollBarAndFireReachesTheListener() {
        // Two items fit into 100 px, so no scroll bar is shown.
        ItemList list = list(2, 100);
        assertFalse(list.visible);
        list.onKeyEvent(-2);
        // Only FIRE reports an event, and the event carries the item that has focus.
        list.onKeyEvent(-16);
        assertEquals(1, events.size());
        assertSame(list.focused, events.elementAt(0));
        assertSame(list.items.last(), list.focused);
    }

    @Test
    public void softKeysFireOnlyWhileTheBarIsEnabled() {
        CommandBar bar = new CommandBar();
        bar.addListener(recorder);
        MenuCommand left = new MenuCommand(1, "left");
        MenuCommand right = new MenuCommand(2, "right");
        bar.setLeftAction(left);
        bar.setRightAction(right);
        // onKeyPressed returns true only for the soft keys it handles; DOWN is not handled.
        assertTrue(bar.onKeyPressed(-32));
        assertTrue(bar.onKeyPressed(-64));
        assertFalse(bar.onKeyPressed(-2));
        bar.setEnabled(false);
        // Once the bar is disabled, the left soft key neither returns true nor reaches the
        // listener.
        assertFalse(bar.onKeyPressed(-32));
        assertEquals(2, events.size());
        assertSame(left, events.elementAt(0));
        assertSame(right, events.elementAt(1));
    }

    @Test
    public void linesFitTheWidthAndEndTheirParagraph() {
        // Both fonts come from a default ScrollList's padding, the same fonts LineBreaker is
        // given.
        TextMetrics normal = new ScrollList().getPadding().getNormalFont();
        TextMetrics focus = new ScrollList().getPadding().getFocusFont();
        // The width is exactly that of "aaa bbb" in the normal font, so the first line holds two
        // words and "ccc" wraps.
        int width = normal.stringWidth("aaa bbb");
        // The "$" prefix marks the second paragraph for the focus font.
        LineBreaker lines = new LineBreaker(normal, focus, "aaa bbb ccc\n$aaa bbb ccc", width);
        Vector all = new Vector();
        while (lines.hasMoreElements()) {
            all.addElement(lines.nextElement());
        }
        assertEquals("aaa bbb", all.elementAt(0));
        // The line that ends a paragraph keeps its "\n".
        assertEquals("ccc\n", all.elementAt(1));
        // the focus font is wider, so the heading breaks sooner, each line kept in that font
        for (int i = 2; i < all.size(); i++) {
            String line = (String) all.elementAt(i);
            assertTrue(line.startsWith("$"));
            // A heading line either fits the width in the focus font or is a single word that
            // cannot be broken.
            assertTrue(focus.stringWidth(line.substring(1).trim()) <= width || line.indexOf(' ') < 0);
        }
        assertTrue(((String) all.lastElement()).endsWith("ccc"));
        // More than three lines means the heading had to break at least once.
        assertTrue(all.size() > 3);
    }

    @Test
    public void textSplitsIntoPagesThatTurnAndStop() throws Exception {
        // Five short lines are laid out in a 48 px box, which is too little to fit them all on one
        // page.
        ScrollList text = new ScrollList("one\ntwo\nthree\nfour\nfive", 0, 0, 176, 48);
        Vector ranges = (Vector) Emulator.field(text, ScrollList.class, "ranges");
        Vector lines = (Vector) Emulator.field(text, ScrollList.class, "lines");
        // A "#" entry follows "one"; lineHeight counts such an entry as a third of the normal font
        // height.
        assertEquals("#", lines.elementAt(1));
        int next = 0;
        // Pages have to be contiguous and filled greedily: each one fits within 48 px, and adding
        // its next line would overflow.
        for (int p = 0; p < ranges.size(); p++) {
            LineRange range = (LineRange) ranges.elementAt(p);
            assertEquals(next, range.start);
            next += range.count;
            int h = 0;
            for (int i = range.start; i < next; i++) {
                h += lineHeight(text, (String) lines.elementAt(i));
            }
            assertTrue(h <= 48);
            if (next < lines.size()) {
                assertTrue(h + lineHeight(text, (String) lines.elementAt(next)) > 48);
            }
        }
        // The pages together must cover every line, and there must be at least two of them.
        assertEquals(lines.size(), next);
        int last = ranges.size() - 1;
        assertTrue(last > 0);
        for (int i = 0; i <= last; i++) {
            // DOWN and '8' are alternated, last + 1 presses in all. The pages are reached in the
            // first last presses, and the extra press must leave pageIndex on the last page.
            text.onKeyEvent(i % 2 == 0 ? -2 : -131072);
        }
        assertEquals(new Integer(last), Emulator.field(text, ScrollList.class, "pageIndex"));
        for (int i = 0; i <= last; i++) {
            // UP and '2' bring the index back to 0 the same way, and the extra press must not go
            // below 0.
            text.onKeyEvent(i % 2 == 0 ? -1 : -2048);
        }
        assertEquals(new Integer(0), Emulator.field(text, ScrollList.class, "pageIndex"));
    }

    /**
     * Repeats ScrollList's measurement. Lines beginning with "$" use the focus font, "#" counts a
     * third of the normal height, and every line adds 1 px; with a 15 px font, for example, "#"
     * counts 6.
     */
    private static int lineHeight(ScrollList text, String line) {
        TextMetrics font = line.startsWith("$") ? text.getPadding().getFocusFont() : text.getPadding().getNormalFont();
        return ("#".equals(line) ? text.getPadding().getNormalFont().getHeight() / 3 : font.getHeight()) + 1;
    }
}
