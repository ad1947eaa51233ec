package com.selmetix.sdk.common.task.thread;

public class ThreadPoolFactory {
}
