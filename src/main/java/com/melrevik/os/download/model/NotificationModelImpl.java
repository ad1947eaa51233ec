/*
 * Holds the data needed to build a notification: per-view text and text colours keyed by view id,
 * a background pair, a content intent, ticker text, a notification id and a string/integer
 * view-parameter pair. The two sparse arrays are created empty in the constructor, so entries can
 * be put straight away. The other fields stay null or zero until they are set. Getters return the
 * live arrays, so a caller's changes to them show up in the model.
 */
package com.melrevik.os.download.model;

import android.app.PendingIntent;
import android.support.v4.util.SparseArrayCompat;
import android.util.Pair;

public class NotificationModelImpl implements NotificationModel {

	/**
	 * Maps a view id to its text; putting the same id again replaces the earlier entry.
	 */
	private SparseArrayCompat<CharSequence> viewText;
	private SparseArrayCompat<Integer> textColor;

	private Pair<Integer, Integer> viewBackground;

	private PendingIntent contentIntent;
	private String ticker;
	private int notificationId;
	private Pair<String, Integer> viewParams;

	/**
	 * Package-private, so code outside this package gets instances through
	 * NotificationModelFactory.create; the capacity of 4 is only a starting size and the arrays
	 * grow as needed.
	 */
	NotificationModelImpl() {
		viewText = new SparseArrayCompat<>(4);
		textColor = new SparseArrayCompat<>(4);
	}

	@Override
	public SparseArrayCompat<CharSequence> getViewText() {
		return viewText;
	}

	@Override
	public void putViewText(int vId, CharSequence text) {
		viewText.put(vId, text);
	}

	@Override
	public SparseArrayCompat<Integer> getTextColor() {
		return textColor;
	}

	@Override
	public void putTextColor(int vId, int color) {
		textColor.put(vId, color);
	}

	@Override
	public Pair<Integer, Integer> getViewBackground() {
		return viewBackground;
	}

	@Override
	public void setViewBackground(Pair<Integer, Integer> viewBackground) {
		this.viewBackground = viewBackground;
	}

	@Override
	public PendingIntent getContentIntent() {
		return contentIntent;
	}

	@Override
	public void setContentIntent(PendingIntent contentIntent) {
		this.contentIntent = contentIntent;
	}

	@Override
	public String getTicker() {
		return ticker;
	}

	@Override
	public void setTicker(String ticker) {
		this.ticker = ticker;
	}

	@Override
	public int getNotificationId() {
		return notificationId;
	}

	@Override
	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	@Override
	public Pair<String, Integer> getViewParams() {
		return viewParams;
	}

	@Override
	public void setViewParams(Pair<String, Integer> viewParams) {

		this.viewParams = viewParams;
	}
}
