/*
 * Serves two paths from a JDK HttpServer on a free local port and checks HttpConnector.executeGet
 * from the shared context. Parameters must be added to the query in map order, after any query the
 * URL already has. A 200 answer returns its body, and a 404 or a refused connection returns null.
 */
package com.ixsavio.monetization.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixsavio.monetization.base.Contexts;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class HttpConnectorTest {

    @Test
    public void getSendsTheParamsAndReturnsTheBodyOfAnOkAnswer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feed", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            // The raw query is decoded as a whole, so the echo shows the space and ampersand in
            // the value as they were before encoding.
            byte[] body = ("got " + URLDecoder.decode(query, "UTF-8")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try (AnnotationConfigApplicationContext context = Contexts.start()) {
            HttpConnector connector = context.getBean(HttpConnector.class);
            // LinkedHashMap keeps insertion order, and the expected strings depend on supc coming
            // before qty.
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("supc", "SUPC 1&2");
            params.put("qty", 3);
            assertEquals("got supc=SUPC 1&2&qty=3", connector.executeGet(base + "/feed", params));
            assertEquals("got a=b&supc=SUPC 1&2&qty=3", connector.executeGet(base + "/feed?a=b", params));
            assertNull(connector.executeGet(base + "/missing", params));
            // Nothing is expected to listen on port 1, so the connection fails and the call
            // returns null instead of throwing.
            assertNull(connector.executeGet("http://127.0.0.1:1/feed", params));
        } finally {
            server.stop(0);
        }
        // Null parameters leave the URL exactly as it was given.
        assertEquals("http://h/p", new UrlBuilder("http://h/p").withParams(null).build());
    }
}
