package com.galdetix.anticheatsdk;

public class Logger {
}
