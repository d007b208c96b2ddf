/*
 * Exercises CountryCode, which is built from a country name, a country code and an AP's PID, and
 * which reads the app's APRegDomains.xml to find the matching country, that model's two regulatory
 * domains and a map from PIDs to domain pairs. Each test builds a new lookup against the bundled
 * file. One test also passes a hand-written document through the same object, used as a SAX
 * handler. The expected values are taken from entries in that file, so changing it changes these
 * results.
 */
package com.cisco.xmlparser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Lookups in the app's APRegDomains.xml. */
@RunWith(RobolectricTestRunner.class)
public class CountryCodeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void findsTheCountryByCodeAndTheModelInsideTheAPsPid() {
        // The full PID is passed, with its suffix, and the model must still be found within it.
        // The map read below is keyed by the shorter model string AIR-AP1602.
        CountryCode lookup = new CountryCode(context, "United States", "US", "AIR-AP1832I-UX-K9");
        assertEquals("US", lookup.getmCountry().getCode());
        assertEquals("United States", lookup.getmCountry().getName());
        assertArrayEquals(new String[] {"-A", "-B"}, lookup.getDomains());
        assertArrayEquals(new String[] {"-A", "-A"}, lookup.getPidList().get("AIR-AP1602"));
    }

    @Test
    public void theVendorsCountryCodeReplacesTheCode() {
        // For Japan with this model, the code read back is J4 rather than the JP that was passed
        // in, so the file's code for the entry wins.
        assertEquals("J4", new CountryCode(context, "Japan", "JP", "AIR-AP1852I-UX-K9").getmCountry().getCode());
    }

    @Test
    public void aCodeNotInTheFileFallsBackToTheName() {
        // XK is not a code in the file, so the entry is found by the name "South Korea" instead.
        // The code reported is then the file's KE, not XK.
        CountryCode lookup = new CountryCode(context, "South Korea", "XK", "AIR-AP1832I-UX-K9");
        assertEquals("KE", lookup.getmCountry().getCode());
        assertArrayEquals(new String[] {"-K", "-K"}, lookup.getDomains());
    }

    @Test
    public void aNameWithAnEscapedCharacterIsReadWhole() throws Exception {
        CountryCode lookup = new CountryCode(context, "Bosnia & Herzegovina", "XX", "AIR-AP1832I-UX-K9");
        String xml = "<APRegDomains><country><code>BA</code><name>Bosnia &amp; Herzegovina</name></country></APRegDomains>";
        // The lookup is reused as the handler for a second document. A SAX parser may deliver the
        // text around &amp; to characters() in several pieces, so this checks that the pieces are
        // joined into the full name before it is compared.
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), lookup);
        assertEquals("BA", lookup.getmCountry().getCode());
    }

    @Test
    public void aMissingCountryOrModelFindsNothing() {
        CountryCode nowhere = new CountryCode(context, "Nowhere", "XX", "AIR-AP1832I-UX-K9");
        assertNull(nowhere.getmCountry());
        assertNull(nowhere.getDomains());
        assertNull(nowhere.getPidList());
        // Brazil is found but this model is not listed for it, so the result is a two-slot array
        // of nulls. An unknown country instead gives null for getDomains.
        assertArrayEquals(new String[] {null, null}, new CountryCode(context, "Brazil", "BR", "AIR-AP1832I-UX-K9").getDomains());
    }
}
