package com.melvonor.melvonor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.rules.ExternalResource;

/**
 * Runs stubs/backend/server.py (the backend stand-in) on a free port and points the app at it
 * through the setting melvonor.server; as a JUnit rule, for a test class or for each test.
 */
public final class Backend extends ExternalResource implements AutoCloseable {
    private Process process;
    public String url;

    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.before();
        return backend;
    }

    @Override
    protected void before() throws IOException {
        File state = Files.createTempDirectory("backend-state").toFile();
        Process process = new ProcessBuilder("python3", "stubs/backend/server.py", "--port", "0",
                "--state", state.getPath()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        if (line == null || !line.contains("http://")) {
            process.destroy();
            throw new IOException("backend stand-in did not start: " + line);
        }
        // Keep draining its log so the process never blocks on a full pipe.
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) { }
            } catch (IOException ignored) { }
        });
        drain.setDaemon(true);
        drain.start();
        this.process = process;
        url = line.substring(line.indexOf("http://")).trim();
        System.setProperty("melvonor.server", url);
    }

    @Override
    protected void after() {
        close();
    }

    /** GET or POST (when body is not null) on the stand-in; returns the answer's body. */
    public String call(String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection();
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner s = new Scanner(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    @Override
    public void close() {
        System.clearProperty("melvonor.server");
        process.destroy();
    }
}
