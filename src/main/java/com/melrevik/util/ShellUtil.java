package com.melrevik.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Runs a shell command and collects its output.
 */
public class ShellUtil {

    public static class CommandResult {
        public int exitCode = -1;
        public String successMsg = "";
        public String errorMsg = "";
    }

    /**
     * Runs command in sh (or in su when isRoot) and waits for it to end.
     */
    public static CommandResult execute(String command, boolean isRoot) {
        CommandResult result = new CommandResult();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes("UTF-8"));
            os.writeBytes("\nexit\n");
            os.flush();
            os.close();
            // the error stream is read alongside, so a full error pipe cannot stall the command
            final InputStream errorStream = process.getErrorStream();
            FutureTask<String> error = new FutureTask<>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return readAll(new BufferedReader(new InputStreamReader(errorStream)));
                }
            });
            new Thread(error).start();
            result.successMsg = readAll(new BufferedReader(new InputStreamReader(process.getInputStream())));
            result.errorMsg = error.get();
            result.exitCode = process.waitFor();
        } catch (Exception e) {
            result.errorMsg = String.valueOf(e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    private static String readAll(BufferedReader reader) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }
}
