/*
 * Hands out the model implementations for the resident notification: each call builds a new
 * settings model and a new accelerate model, but every resident model request returns the same
 * shared instance.
 */
package com.melrevik.util.notificationmanage.residentnotification.model;

import com.melrevik.util.notificationmanage.residentnotification.settings.model.SettingsModel;
import com.melrevik.util.notificationmanage.residentnotification.settings.model.SettingsModelImpl;

/**
 * Simple Factory pattern to create interface instance needed.
 */
public class ModelFactory {

    private ModelFactory() {
    }

    public static SettingsModel createSettingsModel() {
       return new SettingsModelImpl();
    }

    public static ResidentModel createResidentModel() {
        return ResidentModelImpl.getInstance();
    }

    public static AccelerateModel createAccelerateModel() {
        return new SharedPrefsAccelerateModel();
    }
}
