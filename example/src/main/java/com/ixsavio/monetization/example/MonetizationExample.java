/*
 * Starts the library's Spring context against an Aerospike host, stores two seller and price
 * records under one namespace and set, prints them back and fills a one-line template with the
 * first record's values. Without an argument it starts a local AerospikeServer on a free port and
 * stops it at the end.
 */
package com.ixsavio.monetization.example;

import com.ixsavio.monetization.base.aerospike.cache.CacheManager;
import com.ixsavio.monetization.base.velocityEngine.IVelocityEngineService;
import com.ixsavio.stubs.aerospike.AerospikeServer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;

/**
 * Boots the library as a caller does, writes two records through CacheManager, reads them back and
 * fills a template. Takes an Aerospike "host:port" as its argument, or starts the stand-in from
 * stubs/ on a free loopback port.
 */
public class MonetizationExample {

    private static final String NAMESPACE = "monetization-cache";
    private static final String SET = "example";

    public static void main(String[] args) throws Exception {
        // server stays null when a host is given, which is what the final stop check relies on.
        AerospikeServer server = args.length > 0 ? null : new AerospikeServer(0);
        String hosts = args.length > 0 ? args[0] : "127.0.0.1:" + server.getPort();

        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // addFirst makes this aerospike.hosts win over any other source, and it must be in place
        // before refresh creates the beans that read it.
        context.getEnvironment().getPropertySources()
                .addFirst(new MapPropertySource("example", Collections.<String, Object>singletonMap("aerospike.hosts", hosts)));
        context.scan("com.ixsavio.monetization.base");
        context.refresh();

        CacheManager cache = context.getBean(CacheManager.class);
        cache.putRecord(NAMESPACE, SET, "SUPC1", record("V1", 499L));
        cache.putRecord(NAMESPACE, SET, "SUPC2", record("V2", 525L));
        // The TreeMap copies sort the bins by name so the printout is stable, for example SUPC1 ->
        // {price=499, seller=V1}.
        Map<String, Object> first = new TreeMap<String, Object>(cache.getRecord(NAMESPACE, SET, "SUPC1"));
        Map<String, Object> second = new TreeMap<String, Object>(cache.getRecord(NAMESPACE, SET, "SUPC2"));
        System.out.println("SUPC1 -> " + first);
        System.out.println("SUPC2 -> " + second);

        Map<String, String> values = new HashMap<String, String>();
        values.put("supc", "SUPC1");
        // String.valueOf turns a missing bin into the text null rather than failing; with the
        // records above, the line reads Cheapest seller of SUPC1 is V1 at Rs 499.
        values.put("seller", String.valueOf(first.get("seller")));
        values.put("price", String.valueOf(first.get("price")));
        System.out.println(context.getBean(IVelocityEngineService.class)
                .replacePlaceHolders("Cheapest seller of $supc is $seller at Rs $price", values));

        context.close();
        if (server != null) {
            server.stop();
        }
    }

    private static Map<String, Object> record(String seller, long price) {
        Map<String, Object> record = new HashMap<String, Object>();
        record.put("seller", seller);
        record.put("price", price);
        return record;
    }
}
