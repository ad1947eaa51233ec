package com.melrevik.os.daemon.processpull;

/**
 * The two processes that keep each other running: the persistent one and its assistant.
 */
public class DaemonConfigurations {
    public final DaemonConfiguration persistentConfig;
    public final DaemonConfiguration assistantConfig;

    public DaemonConfigurations(DaemonConfiguration persistentConfig, DaemonConfiguration assistantConfig) {
        this.persistentConfig = persistentConfig;
        this.assistantConfig = assistantConfig;
    }

    /** A process with the service that runs in it and the receiver that restarts it. */
    public static class DaemonConfiguration {
        public final String processName;
        public final String serviceName;
        public final String receiverName;

        public DaemonConfiguration(String processName, String serviceName, String receiverName) {
            this.processName = processName;
            this.serviceName = serviceName;
            this.receiverName = receiverName;
        }
    }
}
