package com.melrevik.ui.gamebooking.model;

/**
 * Answer to the booking SMS calls; the status travels in the Response around it, nothing reads
 * fields of its own yet.
 */
public class BasicResponse {
}
