/*
 * Feeds gateway-style markup straight into CatalogParser and ImageCatalog inside a running app,
 * then checks what ends up in AppState, Registry, ConfigStore and the image list. A single MIDlet
 * serves the whole class, started in @BeforeClass. Its static state builds up across the tests,
 * which is why registry sizes are compared against a count taken beforehand. Malformed input has
 * to fail by throwing. The last test replaces the shared MIDlet with a fresh one, and @AfterClass
 * then exits that new instance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.talsavel.mpod.ConfigStore;
import com.talsavel.mpod.MPIX;

import lib.Emulator;

public class CatalogTest {
    private static MPIX midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Emulator.start();
    }

    @AfterClass
    public static void exit() {
        midlet.exit();
    }

    /**
     * Encodes the markup as UTF-8, the same bytes that decoding the gateway's answers deals with,
     * so the Vietnamese names survive.
     */
    private static void parse(String markup) throws IOException {
        CatalogParser.parseCatalogs(markup.getBytes("UTF-8"));
    }

    @Test
    public void categoriesMessagesAndCopyIdAreTaken() throws Exception {
        // The registry already holds entries from startup and from any earlier test, so the check
        // counts only what this parse adds.
        int before = Registry.getRegistry().size();
        // Two categories with more/next set, three messages of which the type-3 one must be
        // dropped, a copy id, and an error element that must change nothing.
        parse("<root><catalogs more=\"1\" next=\"5\"><cat id=\"3\" name=\"\u0110\u1ed9ng v\u1eadt\"/><cat id=\"4\" name=\"Hoa\"/></catalogs>"
                + "<messages><msg type=\"1\" text=\"one\"/><msg type=\"3\" text=\"dropped\"/><msg type=\"2\" text=\"two\"/></messages>"
                + "<copy id=\"C42\"/><error text=\"ignored\"/></root>");
        Vector categories = AppState.getInstance().getCategories();
        assertEquals(2, categories.size());
        // For a category, getName returns the id and toString returns the display name.
        assertEquals("3", ((NamedValue) categories.elementAt(0)).getName());
        assertEquals("\u0110\u1ed9ng v\u1eadt", categories.elementAt(0).toString());
        assertTrue(AppState.getInstance().hasMore());
        // The next attribute of the catalogs element becomes the selected id.
        assertEquals("5", AppState.getInstance().getSelectedId());
        Vector messages = Registry.getRegistry();
        // Only the type-1 and type-2 messages are added, in document order, so "two" comes last.
        assertEquals(before + 2, messages.size());
        assertEquals("two", ((Registry) messages.lastElement()).getName());
        // The fresh instance created after clears must still return C42, so the copy id has to
        // outlive the cleared static state.
        ConfigStore.clears();
        assertEquals("C42", ConfigStore.getInstance().getConfigText());

        // A catalogs element with no more attribute must turn hasMore off again.
        parse("<root><catalogs><cat id=\"6\" name=\"N\u00fai\"/></catalogs></root>");
        assertFalse(AppState.getInstance().hasMore());
    }

    @Test
    public void pictureListFillsTheCatalog() throws Exception {
        // Each image's attributes fill a ContentInfo as follows: title gives getTitle, description
        // gives getSmsText, author gives getSmsNumber and extra gives getPrice.
        ImageCatalog.getInstance().parse(("<root><images more=\"1\" next=\"1\"><image title=\"Hoa \u0111\u00e0o\" description=\"MPIX 201\" author=\"8779\" extra=\"(3000d)\"/>"
                + "<image title=\"Sen\" description=\"MPIX 202\" author=\"8579\" extra=\"(1000d)\"/></images></root>").getBytes("UTF-8"));
        Vector items = ImageCatalog.getInstance().getItems();
        assertEquals(2, items.size());
        ContentInfo first = (ContentInfo) items.elementAt(0);
        assertEquals("Hoa \u0111\u00e0o", first.getTitle());
        assertEquals("MPIX 201", first.getSmsText());
        assertEquals("8779", first.getSmsNumber());
        assertEquals("(3000d)", first.getPrice());
        assertTrue(ImageCatalog.getInstance().hasMore());
        // next is kept as the string "1", not as a number.
        assertEquals("1", ImageCatalog.getInstance().getNextPage());
    }

    @Test
    public void malformedAnswersThrow() throws Exception {
        try {
            // A non-numeric message type has to surface as NumberFormatException and not be
            // swallowed.
            parse("<root><messages><msg type=\"x\" text=\"bad\"/></messages></root>");
            fail();
        } catch (NumberFormatException expected) {
        }
        try {
            // An element cut off before the root closes has to end in IOException.
            parse("<root><catalogs more=\"1\"><cat id=\"1\"</root>");
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void storedCopyIdSurvivesARestart() throws Exception {
        // Whatever copy id is stored when this test starts has to be non-empty and must come back
        // unchanged once the app has been exited and started again.
        String copy = ConfigStore.getInstance().getConfigText();
        midlet.exit();
        // Assigned to the shared field so that @AfterClass exits this new instance and not the one
        // already exited.
        midlet = Emulator.start();
        assertTrue(copy.length() > 0);
        assertEquals(copy, ConfigStore.getInstance().getConfigText());
    }
}
