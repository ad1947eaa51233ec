package com.selmetix.logger;

public class SigmobLog {
}
