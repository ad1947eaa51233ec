package com.melrevik.util.queue;

/**
 * A double ended queue (the JDK's array deque).
 */
public class ArrayDeque<E> extends java.util.ArrayDeque<E> {
}
