package com.selmetix.windad;

public class WindAdAdapterError {
}
