/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.melrevik.ui.usercenter.model;

public class EmptyTaskResult {
}
