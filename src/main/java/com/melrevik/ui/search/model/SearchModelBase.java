/*
 * Empty base class with no fields or methods.
 */
package com.melrevik.ui.search.model;

public class SearchModelBase {

}
