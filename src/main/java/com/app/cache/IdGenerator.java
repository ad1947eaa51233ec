/*
 * A lazily created singleton that hands out increasing int ids from a counter that is safe to use
 * from several threads.
 */
package com.app.cache;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自增 ID 生成器
 */
public class IdGenerator {

    /**
     * Starts at 999, so the first nextId returns 1000.
     */
    private AtomicInteger counter = new AtomicInteger(999);

    /**
     * volatile is what makes the double-checked lock in getInstance hand out a fully built
     * instance.
     */
    private static volatile IdGenerator instance;

    public static IdGenerator getInstance() {
        if (instance == null) {
            synchronized (IdGenerator.class) {
                if (instance == null) {
                    instance = new IdGenerator();
                }
            }
        }
        return instance;
    }

    private IdGenerator() {

    }

    public int nextId() {
        return counter.incrementAndGet();
    }
}
