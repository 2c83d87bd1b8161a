/*
 * Tests EmailEngineService against the email_properties table through a JdbcTemplate, and against
 * a local mail service that records the JSON body of each request. The shared context is pointed
 * at that service and given alert recipients, a sender, a subject, a message prefix and retry
 * delays. Mail settings are checked per report key, sendMail is checked both for a full
 * EmailSummary and for stored recipients, and AlertsManager is checked for its text and its
 * throttling. The recorded list of requests is shared and grows across tests, so each test counts
 * the requests before and after it sends.
 */
package com.ixsavio.monetization.base.emailEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixsavio.monetization.base.Contexts;
import com.ixsavio.monetization.base.EmailProperties;
import com.ixsavio.monetization.base.emailEngine.bean.EmailSummary;
import com.ixsavio.monetization.base.emailEngine.service.EmailEngineService;
import com.ixsavio.monetization.base.retries.AlertsManager;
import com.ixsavio.stubs.mail.MailService;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Jobs 20 to 22: mail settings in MariaDB, mails through the mail client to the mail service
 * stand-in, and throttled alerts.
 */
public class EmailEngineTest {

    private static MailService mailService;
    private static AnnotationConfigApplicationContext context;
    private static JdbcTemplate jdbcTemplate;
    private static EmailEngineService emailEngine;

    @BeforeClass
    public static void start() throws Exception {
        jdbcTemplate = EmailProperties.jdbcTemplate();
        // The LIKE pattern removes only rows whose report_key starts with test-, which are the
        // keys these tests write, so each run starts without leftovers and other keys are
        // untouched.
        jdbcTemplate.update("DELETE FROM email_properties WHERE report_key LIKE 'test-%'");
        // Port 0 lets the mail service take any free port; getBaseUrl then passes the real address
        // to the context.
        mailService = new MailService(0);
        // email.to holds two recipients separated by a comma, and email.message is the prefix for
        // checkAlert mails. retry.mailDelay sets the window that the last test relies on to show
        // throttling.
        context = Contexts.start("email.sender.base.url", mailService.getBaseUrl(), "email.sender.client.name", "monetization",
                "email.to", "ops@ops.example,lead@ops.example", "email.from", "alerts@ops.example", "email.subject", "Retry alert",
                "email.message", "Oldest pending retry in minutes: ", "retry.delay", "60000", "retry.mailDelay", "60000");
        emailEngine = context.getBean(EmailEngineService.class);
    }

    @AfterClass
    public static void stop() {
        context.close();
        mailService.stop();
    }

    /**
     * Fills in only the sender name and the three recipient lists; subject and content stay unset
     * unless a test sets them.
     */
    private static EmailSummary summary(String from, List<String> to, List<String> cc, List<String> bcc) {
        EmailSummary summary = new EmailSummary();
        summary.setEmailFromName(from);
        summary.setRecipientToList(to);
        summary.setRecipientCCList(cc);
        summary.setRecipientBCCList(bcc);
        return summary;
    }

    private static JsonObject mail(int index) {
        // Parses the recorded request at the given index as a JSON object so its fields can be
        // read.
        return new Gson().fromJson(mailService.getRequests().get(index), JsonObject.class);
    }

    private static JsonObject lastMail() {
        return mail(mailService.getRequests().size() - 1);
    }

    /**
     * Polls every 50 ms for up to 10 seconds and fails once the deadline passes. Only the alert
     * test needs this, because the other sends are checked right after the call returns.
     */
    private static void awaitMails(int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (mailService.getRequests().size() < count) {
            assertTrue("mail not sent in time", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }

    @Test
    public void mailPropertiesAreSavedAndOverwrittenPerKey() {
        // Saves four fields under one key and reads them back. The subject was never stored, so it
        // must come back null.
        emailEngine.saveMailPropertiesToDB(jdbcTemplate, "test-daily", summary("report@ops.example",
                Arrays.asList("a@ops.example", "b@ops.example"), Arrays.asList("c@ops.example"), Arrays.asList("d@ops.example")));
        EmailSummary stored = emailEngine.getMailPropertiesFromDB(jdbcTemplate, "test-daily");
        assertEquals("report@ops.example", stored.getEmailFromName());
        assertEquals(Arrays.asList("a@ops.example", "b@ops.example"), stored.getRecipientToList());
        assertEquals(Arrays.asList("c@ops.example"), stored.getRecipientCCList());
        assertEquals(Arrays.asList("d@ops.example"), stored.getRecipientBCCList());
        assertNull(stored.getSubject());

        // A second save under the same key replaces the recipient lists rather than adding to
        // them, and an empty CC list comes back as an empty list, not null.
        emailEngine.saveMailPropertiesToDB(jdbcTemplate, "test-daily", summary("report@ops.example",
                Arrays.asList("e@ops.example"), Collections.<String>emptyList(), Collections.<String>emptyList()));
        stored = emailEngine.getMailPropertiesFromDB(jdbcTemplate, "test-daily");
        assertEquals(Arrays.asList("e@ops.example"), stored.getRecipientToList());
        assertEquals(Collections.emptyList(), stored.getRecipientCCList());

        // A key with no row gives null, not an empty summary.
        assertNull(emailEngine.getMailPropertiesFromDB(jdbcTemplate, "test-unknown"));
    }

    @Test
    public void summaryIsSentToTheMailService() throws Exception {
        // The attachment has to be a real file on disk, so a temporary file with one CSV line is
        // written.
        File report = File.createTempFile("report", ".csv");
        report.deleteOnExit();
        Files.write(report.toPath(), "supc,cashback\n".getBytes("UTF-8"));
        EmailSummary summary = summary("report@ops.example", Arrays.asList("a@ops.example"), Arrays.asList("c@ops.example"),
                Arrays.asList("d@ops.example"));
        summary.setSubject("Daily cashback");
        summary.setEmailContent("<b>2 groups processed</b>");
        summary.setAttachmentFiles(Arrays.asList(report.getPath()));
        int before = mailService.getRequests().size();

        emailEngine.sendMail(summary);
        assertEquals(before + 1, mailService.getRequests().size());
        JsonObject mail = lastMail();
        // The local part of the sender name, report, becomes fromName. It is also the local part
        // of both fromEmail and replyToEmail, each on its own fixed domain.
        assertEquals("report@sender.example", mail.get("fromEmail").getAsString());
        assertEquals("report", mail.get("fromName").getAsString());
        assertEquals("report@reply.example", mail.get("replyToEmail").getAsString());
        assertEquals("Daily cashback", mail.get("subject").getAsString());
        assertEquals("a@ops.example", mail.getAsJsonArray("toList").get(0).getAsString());
        assertEquals("c@ops.example", mail.getAsJsonArray("ccList").get(0).getAsString());
        assertEquals("d@ops.example", mail.getAsJsonArray("bccList").get(0).getAsString());
        assertEquals("<b>2 groups processed</b>", mail.get("htmlContent").getAsString());
        // The triggerId is expected to be the summary's own hashCode written as a string.
        assertEquals(String.valueOf(summary.hashCode()), mail.get("triggerId").getAsString());
        // The attachment's fileName carries the full path that was given, not just the file's base
        // name.
        assertEquals(report.getPath(), mail.getAsJsonArray("attachments").get(0).getAsJsonObject().get("fileName").getAsString());

        // The cast picks the overload that takes a summary; a null summary sends nothing and does
        // not throw.
        emailEngine.sendMail((EmailSummary) null);
        assertEquals(before + 1, mailService.getRequests().size());
    }

    @Test
    public void storedRecipientsGetTheMessageUnderTheDefaultSubject() {
        emailEngine.saveMailPropertiesToDB(jdbcTemplate, "test-weekly", summary("weekly@ops.example",
                Arrays.asList("f@ops.example"), Collections.<String>emptyList(), Arrays.asList("g@ops.example")));
        int before = mailService.getRequests().size();
        // This overload loads the recipients stored under the key and sends the given HTML under
        // the subject MTZ: Alerts.
        emailEngine.sendMail(jdbcTemplate, "<p>weekly</p>", "test-weekly");
        assertEquals(before + 1, mailService.getRequests().size());
        JsonObject mail = lastMail();
        assertEquals("weekly@sender.example", mail.get("fromEmail").getAsString());
        assertEquals("f@ops.example", mail.getAsJsonArray("toList").get(0).getAsString());
        // The stored CC list is empty, so the request leaves ccList out entirely, while the
        // one-entry BCC list is still sent.
        assertFalse(mail.has("ccList"));
        assertEquals("g@ops.example", mail.getAsJsonArray("bccList").get(0).getAsString());
        assertEquals("MTZ: Alerts", mail.get("subject").getAsString());
        assertEquals("<p>weekly</p>", mail.get("htmlContent").getAsString());

        // A key with no stored settings sends nothing.
        emailEngine.sendMail(jdbcTemplate, "<p>nobody</p>", "test-unknown");
        assertEquals(before + 1, mailService.getRequests().size());
    }

    @Test
    public void alertsCarryTheirOwnTextAndAreThrottled() throws Exception {
        AlertsManager alerts = context.getBean(AlertsManager.class);
        int before = mailService.getRequests().size();
        // 120000 ms is 2 minutes, so the mail text is the email.message prefix followed by 2.
        alerts.checkAlert(120000);
        alerts.alert("Retry store unreachable");
        // Both alert mails are sent asynchronously, so the test waits until two new requests are
        // recorded.
        awaitMails(before + 2);
        assertEquals("Oldest pending retry in minutes: 2", mail(before).get("htmlContent").getAsString());
        JsonObject mail = mail(before + 1);
        assertEquals("Retry alert", mail.get("subject").getAsString());
        assertEquals("Retry store unreachable", mail.get("htmlContent").getAsString());
        // The email.to property is split on its comma, and the two recipients keep their
        // configured order.
        assertEquals(Arrays.asList("ops@ops.example", "lead@ops.example"),
                Arrays.asList(mail.getAsJsonArray("toList").get(0).getAsString(), mail.getAsJsonArray("toList").get(1).getAsString()));

        // The alert, and the checkAlert calls with 30000 and 180000, all come soon after the last
        // mail, and none of them may send. The 500 ms sleep gives any asynchronous send time to
        // show up before the count is checked.
        alerts.alert("again, inside retry.mailDelay");
        alerts.checkAlert(30000);
        alerts.checkAlert(180000);
        Thread.sleep(500);
        assertEquals(before + 2, mailService.getRequests().size());
    }
}
