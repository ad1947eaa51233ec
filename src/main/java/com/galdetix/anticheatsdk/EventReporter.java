package com.galdetix.anticheatsdk;

public interface EventReporter {
}
