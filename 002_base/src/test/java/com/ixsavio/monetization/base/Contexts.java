package com.ixsavio.monetization.base;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;

/**
 * Boots the library the way a caller does: a context scanning its packages, with properties.
 */
public final class Contexts {

    private Contexts() {
    }

    /** Properties as name, value pairs. */
    public static AnnotationConfigApplicationContext start(String... properties) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < properties.length; i += 2) {
            map.put(properties[i], properties[i + 1]);
        }
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test", map));
        context.scan("com.ixsavio.monetization.base");
        context.refresh();
        return context;
    }
}
