/*
 * Declares an empty interface with no methods or constants.
 */
package com.teltetec.utils;

public interface INoProGuard {

}
