package com.ixsavio.mail.client.model;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

/**
 * Stand-in for the mail client's file attachment: the named file, read when it is attached and
 * carried Base64-encoded in the request.
 */
public class FileAttachment implements Attachment {

    private final String fileName;
    private final String content;

    public FileAttachment(String fileName) {
        this.fileName = fileName;
        try {
            this.content = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(fileName)));
        } catch (IOException e) {
            throw new UncheckedIOException("cannot attach " + fileName, e);
        }
    }

    @Override
    public String toString() {
        return "FileAttachment [fileName=" + fileName + "]";
    }
}
