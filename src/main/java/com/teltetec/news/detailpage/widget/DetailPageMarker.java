/*
 * Empty marker interface that declares no methods.
 */
package com.teltetec.news.detailpage.widget;

public interface DetailPageMarker {
}
