/*
 * Checks that ImageLoader finds images on the class path next to a module, trying locale-specific
 * files in a subfolder before plainer ones, returns them as bytes or an ImageIcon, uses a default
 * module when none is given, closes the streams it reads and throws ImageNotFoundXcp for missing
 * names. Each flag.gif test file holds a short line of text, so every assert shows which file was
 * picked.
 */
package core.util;

import static org.junit.jupiter.api.Assertions.*;

import core.base.Module;
import core.exception.ImageNotFoundXcp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class ImageLoaderTest {

    private final Module _module = new Module() {};

    /**
     * Decodes with the platform charset, which is enough because the test files hold plain text.
     */
    private String text(byte[] data) {
        return new String(data);
    }

    @Test
    void findsTheMostLocalizedImageFirst() throws Exception {
        // Without a locale the test expects the en_US file; a GB locale falls back to the en file,
        // and pt, which has no file, falls back to the subfolder's plain file.
        assertEquals("en_US\n", text(ImageLoader.getImageAsByteArray(_module, "flag.gif", "sub")));
        assertEquals("en\n", text(ImageLoader.getImageAsByteArray(_module, "flag.gif", "sub", new Locale("en", "GB"))));
        assertEquals("sub\n", text(ImageLoader.getImageAsByteArray(_module, "flag.gif", "sub", new Locale("pt"))));
        // Without a subfolder name the file next to the module's package is read.
        assertEquals("plain\n", text(ImageLoader.getImageAsByteArray(_module, "flag.gif")));
    }

    @Test
    void givesTheImageFileAsIconOrExactBytes() throws Exception {
        byte[] file;
        try (InputStream in = getClass().getResourceAsStream("images/logo.gif")) {
            file = in.readAllBytes();
        }
        // The bytes must match the resource read directly, unchanged.
        assertArrayEquals(file, ImageLoader.getImageAsByteArray(_module, "logo.gif"));
        assertEquals(1, ImageLoader.getImageAsImageIcon(_module, "logo.gif").getIconWidth());

        // The default module is static; once it is set, the calls without a module below use it.
        ImageLoader.setDefaultModule(_module);
        assertEquals(1, ImageLoader.getImageAsImageIcon("logo.gif").getIconWidth());
        assertEquals("plain\n", text(ImageLoader.getImageAsByteArray("flag.gif")));
        // returnStringData drops the trailing newline that the byte form keeps.
        assertEquals("plain", ImageLoader.returnStringData(getClass().getResource("images/flag.gif")));
    }

    @Test
    void closesTheStreamItReads() throws Exception {
        boolean closed[] = new boolean[1];
        // A URL with its own stream handler lets the test see whether returnImageData closes the
        // stream it reads.
        URL url = new URL(null, "test:image", new URLStreamHandler() {
            protected URLConnection openConnection(URL u) {
                return new URLConnection(u) {
                    public void connect() {}

                    public InputStream getInputStream() {
                        return new ByteArrayInputStream(new byte[] {1, 2}) {
                            public void close() {
                                closed[0] = true;
                            }
                        };
                    }
                };
            }
        });
        assertArrayEquals(new byte[] {1, 2}, ImageLoader.returnImageData(url));
        assertTrue(closed[0]);
    }

    @Test
    void aMissingImageThrows() {
        // Each lookup method throws for a missing name instead of returning null.
        assertThrows(ImageNotFoundXcp.class, () -> ImageLoader.getImageAsImageIcon(_module, "missing.gif"));
        assertThrows(ImageNotFoundXcp.class, () -> ImageLoader.getImageAsByteArray(_module, "missing.gif", "sub"));
        assertThrows(ImageNotFoundXcp.class, () -> ImageLoader.getImageAsImageIcon("missing.gif"));
    }
}
