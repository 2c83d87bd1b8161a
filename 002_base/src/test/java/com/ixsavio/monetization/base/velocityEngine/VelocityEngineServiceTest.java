/*
 * Writes a two-line template to a temporary file, reads it back through IVelocityEngineService and
 * fills in its placeholders, then covers missing values, a null map and a missing file.
 */
package com.ixsavio.monetization.base.velocityEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixsavio.monetization.base.Contexts;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class VelocityEngineServiceTest {

    @Test
    public void templateReadFromAFileIsFilledIn() throws Exception {
        File template = File.createTempFile("alert", ".vm");
        template.deleteOnExit();
        // Files.write ends each line, the last one included, with the platform separator, which is
        // why both expected strings carry a trailing separator.
        Files.write(template.toPath(), Arrays.asList("Dear $name,", "$count retries are pending."), StandardCharsets.UTF_8);
        try (AnnotationConfigApplicationContext context = Contexts.start()) {
            IVelocityEngineService velocity = context.getBean(IVelocityEngineService.class);
            String content = velocity.readContentFromFile(template.getPath());
            String separator = System.getProperty("line.separator");
            assertEquals("Dear $name," + separator + "$count retries are pending." + separator, content);

            Map<String, String> values = new HashMap<String, String>();
            values.put("name", "Ops");
            values.put("count", "3");
            assertEquals("Dear Ops," + separator + "3 retries are pending." + separator, velocity.replacePlaceHolders(content, values));
            // A placeholder with no value is left in the text as written, while a null map gives
            // null, and so does a path that does not exist.
            assertEquals("Hi $name", velocity.replacePlaceHolders("Hi $name", new HashMap<String, String>()));
            assertNull(velocity.replacePlaceHolders("Hi $name", null));
            assertNull(velocity.readContentFromFile(template.getPath() + ".missing"));
        }
    }
}
