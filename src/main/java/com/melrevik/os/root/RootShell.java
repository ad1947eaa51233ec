package com.melrevik.os.root;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * A long-lived su shell: each command's output is read up to an end marker echoed after it.
 */
public class RootShell extends AbstractShell {
    private static final String END_MARK = "__root_shell_end__";

    private final ShellReleaser releaser;
    private Process process;
    private DataOutputStream stdin;
    private BufferedReader stdout;

    public RootShell(ShellReleaser releaser) {
        this.releaser = releaser;
        try {
            process = new ProcessBuilder("su").redirectErrorStream(true).start();
            stdin = new DataOutputStream(process.getOutputStream());
            stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));
            releaser.hold(process, stdin, stdout);
        } catch (IOException e) {
            process = null;
        }
    }

    /** True when su started and runs commands as uid 0. */
    @Override
    public boolean isAvailable() {
        if (process == null) {
            return false;
        }
        String id = execute("id");
        return id != null && id.contains("uid=0");
    }

    @Override
    public synchronized String execute(String command) {
        if (process == null || command == null) {
            return null;
        }
        try {
            stdin.write((command + "\n").getBytes());
            stdin.write(("echo " + END_MARK + "\n").getBytes());
            stdin.flush();
            StringBuilder out = new StringBuilder();
            String line;
            while ((line = stdout.readLine()) != null) {
                if (line.contains(END_MARK)) {
                    break;
                }
                out.append(line).append('\n');
            }
            if (line == null) {
                // the shell has ended
                releaser.release();
                process = null;
            }
            return out.toString();
        } catch (IOException e) {
            releaser.release();
            process = null;
            return null;
        }
    }
}
