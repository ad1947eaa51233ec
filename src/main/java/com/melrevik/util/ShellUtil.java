package com.melrevik.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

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
            result.successMsg = readAll(new BufferedReader(new InputStreamReader(process.getInputStream())));
            result.errorMsg = readAll(new BufferedReader(new InputStreamReader(process.getErrorStream())));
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
