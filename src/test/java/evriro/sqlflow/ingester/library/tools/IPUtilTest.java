/*
 * Expects IPUtil.extensionUrl to drop the host's trailing slash, then add the port and fill the
 * pattern's %s.
 */
package evriro.sqlflow.ingester.library.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class IPUtilTest {

    @Test
    void aTrailingSlashGoesBeforeThePort() {
        assertEquals("http://h:80/api", IPUtil.extensionUrl("h/", "80", "%s/api"));
        assertEquals("http://h:80/api", IPUtil.extensionUrl("http://h/", "80", "%s/api"));
    }
}
