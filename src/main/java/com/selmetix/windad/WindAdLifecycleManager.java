package com.selmetix.windad;

public class WindAdLifecycleManager {
}
