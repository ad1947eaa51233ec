/*
 * Runs one shell command line through a new sh process on a ThreadHelper worker and blocks the
 * caller until the output is read, returning stdout and stderr merged with line breaks removed.
 * getInstance hands out one shared instance, and create just returns it. Each call uses its own
 * lock, condition and buffer, shared only between the caller and its worker.
 */
package com.melrevik.util.shell;

import com.app.cache.Logger3;
import com.app.cache.ThreadHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ShellFactory implements Shell {
  private static final String TAG = "InstallShell";
  private static ShellFactory instance;

  private ShellFactory() {
  }

  public static ShellFactory create() {
    return getInstance();
  }

  /**
   * Creates the shared instance lazily. The second null check inside the class lock keeps two
   * racing callers from both constructing one.
   */
  public static ShellFactory getInstance() {
    if (instance == null) {
      synchronized (ShellFactory.class) {
        if (instance == null) {
          instance = new ShellFactory();
        }
      }
    }
    return instance;
  }

  @Override
  public String execute(final String cmd) {
    if (cmd == null) {
      return "";
    }
    final StringBuffer msg = new StringBuffer();
    final Lock lock = new ReentrantLock();
    final Condition condition = lock.newCondition();
    // The caller holds the lock while it submits the task, so the worker's lock() waits until
    // await releases it, and the signal cannot fire before the caller is waiting.
    lock.lock();
    try {
      ThreadHelper.execute(new Runnable() {
        Process process;
        DataOutputStream stdin;
        BufferedReader stdout;

        @Override public void run() {
          lock.lock();
          try {
            process = new ProcessBuilder("sh").redirectErrorStream(true).start();
            stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));
            stdin = new DataOutputStream(process.getOutputStream());

            Logger3.log(TAG, "cmd:" + cmd);
            stdin.write(cmd.getBytes());
            stdin.write("\n".getBytes());
            // Sending exit makes the shell end after the command, so stdout reaches end of stream
            // and the read loop stops.
            stdin.write("exit\n".getBytes());
            stdin.flush();
            String s;
            while ((s = stdout.readLine()) != null) {
              // readLine drops line terminators, so output lines a and b come back as ab.
              msg.append(s);
              Logger3.log(TAG, "s:" + s);
            }
            process.waitFor();
            Logger3.log(TAG, "msg:" + msg.toString());
            // 只有在完整读取输出后才唤醒等待的调用线程
            condition.signal();
          } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            // The condition is signalled on failure too, so the caller wakes and returns whatever
            // was read, possibly an empty string.
            condition.signal();
          } finally {
            try {
              if (process != null) {
                process.destroy();
              }
              if (stdout != null) {
                stdout.close();
              }
              if (stdin != null) {
                stdin.close();
              }
            } catch (IOException e) {
              e.printStackTrace();
            }
            // The lock is released last, so the caller's await returns only after the process is
            // destroyed and both streams are closed.
            lock.unlock();
          }
        }
      });
      condition.await();
    } catch (InterruptedException e) {
      e.printStackTrace();
    } finally {
      lock.unlock();
    }
    return msg.toString();
  }
}
