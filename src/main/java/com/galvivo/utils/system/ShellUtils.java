package com.galvivo.utils.system;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.concurrent.FutureTask;

/**
 * Runs a shell command (optionally as root) and collects its exit code and output.
 */
public class ShellUtils {

    public static class CommandResult {
        public int result = -1;
        public String successMsg;
        public String errorMsg;
    }

    public static CommandResult execCommand(String command, boolean root) {
        CommandResult cr = new CommandResult();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(root ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write((command + "\nexit\n").getBytes());
            os.flush();
            // both pipes are drained before the exit is awaited, the error text beside the output, so a long text can't fill one and stop the command
            final Process running = process;
            FutureTask<String> error = new FutureTask<>(() -> read(new BufferedReader(new InputStreamReader(running.getErrorStream()))));
            new Thread(error).start();
            cr.successMsg = read(new BufferedReader(new InputStreamReader(process.getInputStream())));
            cr.errorMsg = error.get();
            cr.result = process.waitFor();
        } catch (Exception e) {
            cr.errorMsg = e.getMessage();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return cr;
    }

    private static String read(BufferedReader reader) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }
}
