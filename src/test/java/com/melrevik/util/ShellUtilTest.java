package com.melrevik.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Commands run through the shell, as the diagnostic screen runs its pings. */
public class ShellUtilTest {

    /** More error output than a pipe holds, then a line of output: the command still ends. */
    @Test(timeout = 20000)
    public void longErrorOutputDoesNotStallTheCommand() {
        ShellUtil.CommandResult result = ShellUtil.execute("yes error | head -n 20000 >&2; echo done", false);
        assertEquals(0, result.exitCode);
        assertEquals("done", result.successMsg);
        assertEquals(20000 * 6 - 1, result.errorMsg.length());
    }
}
