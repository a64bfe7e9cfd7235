/*
 * Checks that I18N reads strings from a module's resource bundle or a named one, formats arguments
 * with patterns in the current locale, falls back from a translated file to the base file, and
 * that the static locale decides what new instances read.
 */
package core.util;

import static org.junit.jupiter.api.Assertions.*;

import core.base.Module;

import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class I18NTest {

    private static final String BUNDLE = "core.util.encodings.Resources";
    private final Module _module = new Module() {};

    /**
     * Runs before and after every test because the locale and _htHelpers are static; without it a
     * Portuguese locale or a cached helper would carry over into the next test.
     */
    @BeforeEach
    @AfterEach
    void english() {
        I18N.setLocale("en");
        I18N._htHelpers.clear();
    }

    @Test
    void aModuleReadsItsOwnBundle() {
        I18N i18n = new I18N(_module);
        assertEquals("Title", i18n.getString("title"));
        assertEquals("Hello Ann", i18n.getString("greeting", new Object[] {"Ann"}));
        assertEquals("Title", i18n.getObject("title"));
        // A missing key comes back as the key itself instead of throwing.
        assertEquals("unknown", i18n.getString("unknown"));
        assertFalse(i18n.containsKey("unknown"));
        assertEquals("1 of 2", i18n.formatString("{0} of {1}", new Object[] {1, 2}));
    }

    @Test
    void aTranslatedBundleFallsBackToTheBaseFile() {
        // The locale passed here wins over the static "en"; "onlyBase" is missing from the pt file
        // and is read from the base file.
        I18N i18n = new I18N(BUNDLE, new Locale("pt"));
        assertEquals("Titulo", i18n.getString("title"));
        assertEquals("Ola Ann", i18n.getString("greeting", new Object[] {"Ann"}));
        assertEquals("Base only", i18n.getString("onlyBase"));
    }

    @Test
    void setLocaleChangesWhatANewBundleReads() {
        I18N.setLocale("pt");
        I18N i18n = new I18N(_module);
        assertEquals("Titulo", i18n.getString("title"));
        // In pt, 1234.5 is formatted with a dot for thousands and a comma for decimals, by both
        // I18N and I18NHelper.
        assertEquals("1.234,5", i18n.formatString("{0}", new Object[] {1234.5}));
        assertEquals("1.234,5", new I18NHelper(_module).formatString("{0}", new Object[] {1234.5}));
        assertEquals("pt", i18n.getLanguage());
        assertEquals("Portuguese", i18n.getDisplayLanguage(Locale.ENGLISH));
        assertTrue(I18N.getSuportedLanguages().contains("pt"));
        assertTrue(I18N.getLocaleList().contains(new Locale("pt")));
    }
}
