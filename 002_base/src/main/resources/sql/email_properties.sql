-- Mail settings per report key (EmailEngineDaoImpl). Callers connect with cashback_automation as the default database.
CREATE DATABASE IF NOT EXISTS cashback_automation;
CREATE TABLE IF NOT EXISTS cashback_automation.email_properties (
    report_key VARCHAR(100) NOT NULL,
    username VARCHAR(255),
    to_recipient TEXT,
    cc_recipient TEXT,
    bcc_recipient TEXT,
    subject VARCHAR(255),
    PRIMARY KEY (report_key)
);
