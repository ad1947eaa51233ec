package com.melrevik.util;

/**
 * Same lookup as {@link LauncherShortcutUtils}.
 */
public class ShortcutUtils extends LauncherShortcutUtils {
}
