/*
 * Tests HttpsUtils.getHostNameVerify. A URL without a host gets no verifier. Otherwise the
 * verifier calls the default HttpsURLConnection verifier with the URL's host in place of the
 * hostname it receives.
 */
package com.tencent.apollo.apollovoice.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * Host check for the voice SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpsUtilsTest {

    @Test
    public void urlWithoutHostHasNoVerifier() {
        assertNull(HttpsUtils.getHostNameVerify(null));
        assertNull(HttpsUtils.getHostNameVerify("file:///sdcard/voice.dat"));
    }

    @Test
    public void verifierChecksTheSessionAgainstTheUrlsHost() {
        // The default verifier is process-wide, so it is saved and then restored in finally.
        HostnameVerifier original = HttpsURLConnection.getDefaultHostnameVerifier();
        List<String> checked = new ArrayList<>();
        HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> {
            checked.add(hostname);
            return hostname.equals("voice.example.org");
        });
        try {
            // The hostname passed to verify is ignored: the first check passes for an unrelated
            // name and the second fails for the accepted one. The recorded names are the two URL
            // hosts.
            assertTrue(HttpsUtils.getHostNameVerify("https://voice.example.org:8443/api").verify("other.host", null));
            assertFalse(HttpsUtils.getHostNameVerify("https://evil.example.net/api").verify("voice.example.org", null));
            assertEquals(List.of("voice.example.org", "evil.example.net"), checked);
        } finally {
            HttpsURLConnection.setDefaultHostnameVerifier(original);
        }
    }
}
