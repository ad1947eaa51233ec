package com.selmetix.sdk.common.mta;

public class PointEntityApp {
}
