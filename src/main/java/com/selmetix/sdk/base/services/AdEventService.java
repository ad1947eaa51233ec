package com.selmetix.sdk.base.services;

public class AdEventService {
}
