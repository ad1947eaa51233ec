package com.selmetix.windad;

import com.selmetix.windad.base.WindVideoAdAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The adapters that follow the host activity's lifecycle.
 */
public class WindAdLifecycleManager {
    private static final WindAdLifecycleManager INSTANCE = new WindAdLifecycleManager();

    private final List<WindVideoAdAdapter> listeners = new CopyOnWriteArrayList<>();

    public static WindAdLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void addLifecycleListener(WindVideoAdAdapter adapter) {
        if (adapter != null && !listeners.contains(adapter)) {
            listeners.add(adapter);
        }
    }
}
