package com.selmetix.windad;

public class WindAdRequest {
}
