package com.selmetix.sdk.common.request;

public class StrategyConfig {
}
