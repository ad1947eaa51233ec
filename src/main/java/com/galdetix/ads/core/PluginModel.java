package com.galdetix.ads.core;

public class PluginModel {
}
