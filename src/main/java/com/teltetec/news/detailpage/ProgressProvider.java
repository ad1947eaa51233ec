package com.teltetec.news.detailpage;

/**
 * Gives a detail page's load progress to its progress bar, in tenths of a percent (0 to 1000).
 */
public interface ProgressProvider {
    int getProgress();
}
