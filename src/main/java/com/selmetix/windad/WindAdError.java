package com.selmetix.windad;

public class WindAdError {
}
