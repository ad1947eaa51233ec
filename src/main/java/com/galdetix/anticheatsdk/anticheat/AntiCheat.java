package com.galdetix.anticheatsdk.anticheat;

public interface AntiCheat {
}
