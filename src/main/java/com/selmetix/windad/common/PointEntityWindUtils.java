package com.selmetix.windad.common;

public class PointEntityWindUtils {
}
