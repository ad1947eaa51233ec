package com.melrevik.data.model;

/**
 * Status part of a legacy response; nothing reads its fields yet.
 */
public class ResponseInfo {
}
