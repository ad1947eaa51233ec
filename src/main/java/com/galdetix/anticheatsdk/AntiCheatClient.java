package com.galdetix.anticheatsdk;

public class AntiCheatClient {
}
