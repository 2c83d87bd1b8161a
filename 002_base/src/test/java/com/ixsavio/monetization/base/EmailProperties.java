/*
 * Gives tests a JdbcTemplate on a local database server. It first runs the bundled
 * email_properties script over a connection with no default database, then returns a second
 * template bound to the database that the script populates.
 */
package com.ixsavio.monetization.base;

import java.io.InputStream;
import java.util.Scanner;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * The caller's JdbcTemplate on MariaDB (127.0.0.1:3306, root), with the shipped email_properties
 * schema loaded and cashback_automation as its default database.
 */
public final class EmailProperties {

    private EmailProperties() {
    }

    public static JdbcTemplate jdbcTemplate() throws Exception {
        JdbcTemplate server = new JdbcTemplate(new DriverManagerDataSource("jdbc:mariadb://127.0.0.1:3306/", "root", ""));
        try (InputStream sql = EmailProperties.class.getResourceAsStream("/sql/email_properties.sql")) {
            // The \A delimiter makes next() return the whole resource as one string, which is then
            // split into statements at semicolons.
            for (String statement : new Scanner(sql, "UTF-8").useDelimiter("\\A").next().split(";")) {
                // Pieces that hold only comment lines or blank space, such as the text after the
                // last semicolon, are not executed.
                if (!statement.replaceAll("(?m)^--.*$", "").trim().isEmpty()) {
                    server.execute(statement);
                }
            }
        }
        // A new data source is needed because the first URL names no database.
        return new JdbcTemplate(new DriverManagerDataSource("jdbc:mariadb://127.0.0.1:3306/cashback_automation", "root", ""));
    }
}
