/*
 * Starts ContentServer and checks that an HTTPS GET for a sample story version file, made through
 * the ordinary URL connection, gets status 200 and a body that mentions a version key.
 */
package content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsario.premium.coloring.book.AppTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ContentServerTest {

    @Test
    public void servesASampleFileOverHttpsUnderTheAppsHostName() throws Exception {
        ContentServer.start();
        HttpURLConnection connection = (HttpURLConnection) new URL("https://storage.example/story1_version.json").openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // Reads the whole body as UTF-8 and checks only that the quoted key appears somewhere,
            // not what its value is.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"version\""));
        }
    }
}
