package com.melrevik.util;

/**
 * Same keys as {@link PackageNameUtil}.
 */
public class PackageKeyUtils extends PackageNameUtil {
}
