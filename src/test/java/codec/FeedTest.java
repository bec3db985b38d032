/*
 * Tests CodecHolder's RSS feed parser, its HTTP fetch with retries and its cached read-only map.
 * Feeds are built as strings and run through a pull parser with namespaces off by parse(). The
 * checks cover which items survive and which channel fields win. The fetch test starts a local
 * HttpServer whose path picks the response. One client is driven through success, cache
 * validation, auth and server errors, a refused connection and a socket timeout. Each case is
 * checked by its result or exception and by the retry markers left on the request.
 */
package codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import com.google.common.base.Throwables;
import com.sun.net.httpserver.HttpServer;

import httpstack.HttpStackClient;

import network.CacheEntry;
import network.ClientRequestError;
import network.NoConnectionException;
import network.ResponseData;
import network.RetryStrategy;
import network.RetryableError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import request.HttpRequest;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * HTTP date for one second after the epoch, the form the client must send for a cache entry
     * stamped 1000 ms.
     */
    private static final String GMT_1S = "Thu, 01 Jan 1970 00:00:01 GMT";

    /**
     * A null title drops the title tag, though the guid still uses it; every item carries a
     * description, content:encoded, itunes:summary and a nested element the parser has to skip.
     */
    private static String item(String title, String type, String url, String date) {
        return "<item>" + (title == null ? "" : "<title>" + title + "</title>")
                + "<enclosure type=\"" + type + "\" url=\"" + url + "\"/>"
                + "<pubDate>" + date + "</pubDate><guid>g-" + title + "</guid>"
                + "<description>d</description><content:encoded>longest text</content:encoded>"
                + "<itunes:summary>sum</itunes:summary><media:x><y/></media:x></item>";
    }

    @Test
    public void parsesFeedKeepingPlayableDatedItems() throws Exception {
        String rss = "<rss version=\"2.0\"><head><x/></head><channel>"
                + "<title>Show</title><link>https://show.test/</link><description>short</description>"
                + "<itunes:summary>a longer summary</itunes:summary><skip><deep><x/></deep></skip>"
                + "<image><url>a.png</url><title>logo</title></image>"
                + item("One", "audio/mpeg", "https://s.test/1", "Wed, 02 Oct 2002 13:00:00 GMT")
                + "<itunes:image href=\"b.png\"/>"
                + item("Two", "application/octet-stream", "https://s.test/two.mp3", "Thu, 03 Oct 2002 08:00:00 +0200")
                + item("Old", "audio/ogg", "https://s.test/3", "Tue, 01 Oct 2002 00:00:00 GMT")
                + item(null, "audio/mpeg", "https://s.test/4", "Wed, 02 Oct 2002 13:00:00 GMT")
                + item("Video", "video/mp4", "https://s.test/5.mkv", "Wed, 02 Oct 2002 13:00:00 GMT")
                + item("Undated", "audio/mpeg", "https://s.test/6", "someday")
                + "</channel></rss>";
        CodecHolder holder = parse(rss);

        Podcast podcast = (Podcast) holder.delegate;
        assertEquals("Show", podcast.title);
        assertEquals("https://show.test/", podcast.link);
        // The channel's itunes:summary wins over its shorter description.
        assertEquals("a longer summary", podcast.description);
        // The later itunes:image replaces the earlier image url as the podcast image.
        assertEquals("b.png", podcast.image);
        // Of six items three remain: the untitled one, the video one and the undated one are
        // dropped, while Two stays despite its octet-stream type.
        assertEquals(3, podcast.episodes.size());
        Episode one = podcast.episodes.get(0);
        Episode two = podcast.episodes.get(1);
        // An item takes the cover the podcast has when the item is read: One comes before
        // itunes:image and gets a.png, Two after it gets b.png; content:encoded supplies the
        // description.
        assertEquals(Arrays.asList("One", "https://s.test/1", "a.png", "Show", "g-One", "longest text"),
                Arrays.asList(one.title, one.audioUrl, one.cover, one.podcastName, one.guid, one.description));
        assertEquals(new Date(1033563600000L), one.publicationDate);
        assertEquals(Arrays.asList("Two", "https://s.test/two.mp3", "b.png"), Arrays.asList(two.title, two.audioUrl, two.cover));
        // Two's pubDate is 08:00 at +0200, that is 06:00 GMT, 17 hours (61200000 ms) after One's
        // 13:00 GMT the day before.
        assertEquals(new Date(1033624800000L), two.publicationDate);
        // Items keep document order: Old, the earliest, is still third.
        assertEquals("Old", podcast.episodes.get(2).title);
        // The latest date among kept items, here Two's.
        assertEquals(two.publicationDate, podcast.latestEpisodeDate);
    }

    @Test
    public void cutFeedsFailAndAnEnclosureWithoutUrlDropsOnlyItsItem() throws Exception {
        String head = "<rss><channel><title>Show</title>";
        // Each prefix stops inside a different element: the root, an unknown child, the channel,
        // an item, an image and a nested element being skipped.
        for (String cut : new String[] {"<rss>", "<rss><a>", head, head + "<item><title>x</title>", head + "<item><a>", head + "<image><a>", head + "<a><b>"}) {
            // On its own thread, so a parse that never ends fails here instead of hanging the run.
            ExecutionException failure = assertThrows(ExecutionException.class, () -> ForkJoinPool.commonPool().submit(() -> parse(cut)).get(10, TimeUnit.SECONDS));
            // The pool and the future wrap the failure, so its root cause must be the parser
            // error; the prefix is the assertion message.
            assertTrue(cut, Throwables.getRootCause(failure) instanceof XmlPullParserException);
        }
        String noUrl = "<item><title>A</title><enclosure type=\"audio/mpeg\"/><pubDate>Wed, 02 Oct 2002 13:00:00 GMT</pubDate></item>";
        // The enclosure without url loses only item A; B after it is still read.
        Podcast podcast = (Podcast) parse(head + noUrl + item("B", "audio/mpeg", "https://s.test/b", "Wed, 02 Oct 2002 13:00:00 GMT") + "</channel></rss>").delegate;
        assertEquals(1, podcast.episodes.size());
        assertEquals("B", podcast.episodes.get(0).title);
    }

    private static CodecHolder parse(String rss) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces off, prefixed names such as itunes:summary reach the parser as plain tag
        // names.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(rss));
        // Moves to the rss start tag, where parseRss begins.
        parser.nextTag();
        CodecHolder holder = new CodecHolder(0);
        holder.parseRss(parser);
        return holder;
    }

    @Test
    public void fetchesWithRetries() throws Exception {
        // Port 0 picks a free loopback port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            int code;
            if (path.equals("cached")) {
                // A 304 only when both validators match what the cache entry holds; otherwise a
                // full 200.
                boolean conditional = "\"v1\"".equals(exchange.getRequestHeaders().getFirst("If-None-Match"))
                        && GMT_1S.equals(exchange.getRequestHeaders().getFirst("If-Modified-Since"));
                code = conditional ? 304 : 200;
            } else if (path.equals("slow")) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignored) {
                }
                code = 200;
            } else {
                // Any other path is the status code to answer with.
                code = Integer.parseInt(path);
            }
            byte[] body = "hello".getBytes();
            exchange.getResponseHeaders().add("X-Feed", "yes");
            // -1 tells HttpServer there is no body, which a 304 must not have.
            exchange.sendResponseHeaders(code, code == 304 ? -1 : body.length);
            if (code != 304) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        CodecHolder holder = new CodecHolder(new HttpStackClient(), null);
        try {
            ResponseData ok = holder.performRequestWithRetries(new HttpRequest(base + "200", null, new RetryStrategy(2000, 1)));
            assertArrayEquals("hello".getBytes(), ok.data);
            assertTrue(ok.headers.stream().anyMatch(h -> h.name.equalsIgnoreCase("X-Feed") && h.value.equals("yes")));

            byte[] cached = {1, 2};
            // The entry's etag and 1000 ms stamp become If-None-Match and If-Modified-Since; the
            // 304 yields notModified with the cached bytes as the same array.
            ResponseData notModified = holder.performRequestWithRetries(
                    new HttpRequest(base + "cached", new CacheEntry(cached, "\"v1\"", 1000L), new RetryStrategy(2000, 1)));
            assertTrue(notModified.notModified);
            assertSame(cached, notModified.data);

            for (String code : new String[] {"401", "403"}) {
                HttpRequest auth = new HttpRequest(base + code, null, new RetryStrategy(2000, 1));
                assertThrows(RetryableError.class, () -> holder.performRequestWithRetries(auth));
                // 401 and 403 are retried once: the timeout doubles from 2000 to 4000 before the
                // client gives up with RetryableError.
                assertEquals(List.of("auth-retry [timeout=2000]", "auth-timeout-giveup [timeout=4000]"), auth.markers);
            }
            HttpRequest missing = new HttpRequest(base + "404", null, new RetryStrategy(2000, 1));
            // 404 fails as a client error.
            assertThrows(ClientRequestError.class, () -> holder.performRequestWithRetries(missing));
            HttpRequest broken = new HttpRequest(base + "503", null, new RetryStrategy(2000, 1));
            assertThrows(RetryableError.class, () -> holder.performRequestWithRetries(broken));
            // 503 also ends in RetryableError but leaves no markers, so it was not retried.
            assertEquals(List.of(), broken.markers);

            int closedPort;
            // Binding then closing a socket yields a port nothing listens on, so the connection is
            // refused.
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                closedPort = socket.getLocalPort();
            }
            HttpRequest refused = new HttpRequest("http://127.0.0.1:" + closedPort + "/", null, new RetryStrategy(2000, 1));
            assertThrows(NoConnectionException.class, () -> holder.performRequestWithRetries(refused));

            HttpRequest slow = new HttpRequest(base + "slow", null, new RetryStrategy(100, 1));
            // The 100 ms timeout is shorter than the 500 ms sleep: one retry at 200 ms, then the
            // client gives up.
            assertThrows(RetryableError.class, () -> holder.performRequestWithRetries(slow));
            assertEquals(List.of("socket-retry [timeout=100]", "socket-timeout-giveup [timeout=200]"), slow.markers);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void mapSnapshotIsTakenOnceAndUnmodifiable() {
        // owner is the HashMap holding the live entries.
        CodecHolder holder = new CodecHolder(7);
        Map<String, Integer> owner = (HashMap<String, Integer>) holder.owner;
        owner.put("a", 1);
        // The first call copies the map: the later put of b does not show, and the same instance
        // comes back on the next call.
        Map<String, Integer> snapshot = holder.getUnmodifiableMap();
        owner.put("b", 2);
        assertSame(snapshot, holder.getUnmodifiableMap());
        assertEquals(Map.of("a", 1), snapshot);
        // The snapshot rejects writes.
        assertThrows(UnsupportedOperationException.class, () -> snapshot.put("c", 3));
    }
}
