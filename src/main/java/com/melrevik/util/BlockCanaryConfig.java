/*
 * BlockCanary settings: a 500 ms block threshold, no on-screen display, and logs under
 * /blockcanary/performance.
 */
package com.melrevik.util;

import com.github.moduth.blockcanary.BlockCanaryContext;

public class BlockCanaryConfig extends BlockCanaryContext {

	@Override
	public int getConfigBlockThreshold() {
		return 500;
	}

	@Override
	public boolean isNeedDisplay() {
		return false;
	}

	@Override
	public String getLogPath() {
		return "/blockcanary/performance";
	}
}
