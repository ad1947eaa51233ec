/*
 * Builds one counted property event through chained setters and hands it to the client's event
 * queue. Each setter only stores a field, and nothing is built until send or sendNow. Both call
 * createEvent, which assembles a JSON object from the event id, the action type, the client
 * version and channel, the current time and every stored field, then wraps it with EventFactory.
 * send only queues the event, while sendNow queues it and asks the client to send at once. The
 * object keeps its fields, so it can be sent again, and each send produces a fresh event with a
 * new timestamp.
 */
package com.pelvivia;

import android.text.TextUtils;

import com.pelvivia.annotations.Nullable;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.event.EventFactory;
import com.pelvivia.internal.event.EventJsonData;
import com.pelvivia.util.WlbCollectionUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbTextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：用于用户发射属性事件
 */
public class WlbPropEvent {

	private static final String TAG = "WlbPropEvent";

	private final IClientImpl mClient;

	/**
	 * 统计唯一标识
	 */
	private String eventId;

	private int actionType;

	private String pageName;
	private String position;
	private String left, top;
	private String lastLink, presentLink;
	private String type;
	private String picId;
	private String requestType;
	private String htmlVersion;
	private String adsource;
	private String taskid;
	private String column1, column2, column3, column4, column5;

	private Map<String, String> extendPropMap;
	private JSONObject customExtendObj;

	public WlbPropEvent(IClientImpl client, String eventId) {
		this(client, eventId, 0);
	}

	public WlbPropEvent(IClientImpl client, String eventId, int actionType) {
		mClient = client;
		this.eventId = eventId;
		this.actionType = actionType;
	}

	@Nullable
	private EventJsonData createEvent() {
		// A null or empty event id yields no event, and send and sendNow then do nothing.
		if (!TextUtils.isEmpty(eventId)) {
			try {
				JSONObject extendObj = null;
				JSONObject jsonObj = new JSONObject();
				String version = mClient.getVersionName("unknown");

				// putOpt skips null values, so fields whose setters were never called are left out
				// of the JSON rather than written as null.
				jsonObj.putOpt("actionID", eventId);
				jsonObj.putOpt("actionType", actionType);
				// Each event counts as a single occurrence.
				jsonObj.putOpt("count", 1);
				jsonObj.putOpt("version", version);
				jsonObj.putOpt("timeMills", System.currentTimeMillis());
				jsonObj.putOpt("channel", mClient.getChannel(""));
				jsonObj.putOpt("pageName", pageName);
				jsonObj.putOpt("position", position);
				jsonObj.putOpt("left", left);
				jsonObj.putOpt("top", top);
				jsonObj.putOpt("lastLink", lastLink);
				jsonObj.putOpt("presentLink", presentLink);
				jsonObj.putOpt("type", type);
				jsonObj.putOpt("picId", picId);
				jsonObj.putOpt("requestType", requestType);
				jsonObj.putOpt("htmlVersion", htmlVersion);
				jsonObj.putOpt("adsource", adsource);
				jsonObj.putOpt("taskid", taskid);
				jsonObj.putOpt("column1", column1);
				jsonObj.putOpt("column2", column2);
				jsonObj.putOpt("column3", column3);
				jsonObj.putOpt("column4", column4);
				jsonObj.putOpt("column5", column5);

				// A custom extend object set through setCustomExentObj wins outright; the
				// key/value map is then ignored even if it has entries.
				if(customExtendObj != null){
					jsonObj.putOpt("extend",customExtendObj);
				}
				else if (WlbCollectionUtils.isValid(extendPropMap)) {
					extendObj = new JSONObject();
					// Entries are copied from the map at build time, so pairs added after a send
					// only affect later sends.
					for (Map.Entry<String, String> entry : extendPropMap.entrySet()) {
						extendObj.putOpt(entry.getKey(), entry.getValue());
					}
					jsonObj.putOpt("extend", extendObj);
				}
				return EventFactory.createCountPropEvent(jsonObj);
			} catch (Throwable throwable) {
				// Any failure while building is logged and becomes a null result instead of
				// propagating to the caller.
				WlbLogger.t(TAG).e(throwable, "createEvent");
			}
		}
		return null;
	}

	/**
	 * 扩展属性字段，机制：Map<String, String>
	 */
	public WlbPropEvent addExtendProp(String key, String value) {
		// Pairs with an empty key or value are skipped silently; a repeated key overwrites the
		// earlier value.
		if (WlbTextUtils.isAnyEmpty(key, value)) return this;

		if (extendPropMap == null) {
			extendPropMap = new HashMap<String, String>();
		}
		extendPropMap.put(key, value);
		return this;
	}

	/**
	 * 自定义扩展字段，机制：Map<String, String>
	 */
	public WlbPropEvent addExtendProps(Map<String, String> extendMap) {
		// Entries from the given map overwrite existing ones with the same key.
		if (WlbCollectionUtils.isNotValid(extendMap)) return this;

		if (extendPropMap == null) {
			extendPropMap = new HashMap<String, String>();
		}
		extendPropMap.putAll(extendMap);
		return this;
	}

	/**
	 * 广告来源
	 */
	public WlbPropEvent adsource(String adsource) {
		this.adsource = adsource;
		return this;
	}

	/**
	 * 点击的相对坐标
	 */
	public WlbPropEvent clickRelativeCoordinate(String left, String top) {
		this.left = left;
		this.top = top;
		return this;
	}

	/**
	 * 自定义字段1
	 */
	public WlbPropEvent column1(String column1) {
		this.column1 = column1;
		return this;
	}

	/**
	 * 自定义字段2
	 */
	public WlbPropEvent column2(String column2) {
		this.column2 = column2;
		return this;
	}

	/**
	 * 自定义字段3
	 */
	public WlbPropEvent column3(String column3) {
		this.column3 = column3;
		return this;
	}

	/**
	 * 自定义字段4
	 */
	public WlbPropEvent column4(String column4) {
		this.column4 = column4;
		return this;
	}

	/**
	 * 自定义字段5
	 */
	public WlbPropEvent column5(String column5) {
		this.column5 = column5;
		return this;
	}

	/**
	 * H5的版本信息 htmlVersion
	 */
	public WlbPropEvent htmlVersion(String htmlVersion) {
		this.htmlVersion = htmlVersion;
		return this;
	}

	/**
	 * 前一个页面链接
	 */
	public WlbPropEvent lastLink(String lastLink) {
		this.lastLink = lastLink;
		return this;
	}

	/**
	 * 页面名称
	 */
	public WlbPropEvent pageName(String pageName) {
		this.pageName = pageName;
		return this;
	}

	public WlbPropEvent picId(String picId) {
		this.picId = picId;
		return this;
	}

	/**
	 * 位置
	 */
	public WlbPropEvent position(String position) {
		this.position = position;
		return this;
	}

	/**
	 * 当前页面链接
	 */
	public WlbPropEvent presentLink(String presentLink) {
		this.presentLink = presentLink;
		return this;
	}

	/**
	 * 请求方式
	 */
	public WlbPropEvent requestType(String requestType) {
		this.requestType = requestType;
		return this;
	}

	public void send() {
		try {
			EventJsonData event = createEvent();
			if (event != null) {
				mClient.addEvent(event);
			}
		} catch (Throwable t) {
			WlbLogger.t(TAG).e(t, "send error");
		}
	}

	public void sendNow() {
		try {
			EventJsonData event = createEvent();
			if (event != null) {
				mClient.addEvent(event);
				// The event is queued before the immediate send is requested, so that send
				// includes it.
				mClient.sendNow();
			}
		} catch (Throwable t) {
			WlbLogger.t(TAG).e(t, "sendNow error");
		}
	}

	public WlbPropEvent taskid(String taskid) {
		this.taskid = taskid;
		return this;
	}

	public WlbPropEvent type(String type) {
		this.type = type;
		return this;
	}

	/**
	 * When the event is built, this object replaces, rather than merges with, the map filled by
	 * addExtendProp and addExtendProps; passing null brings the map back into use.
	 */
	public WlbPropEvent setCustomExentObj(JSONObject extentObj){
		customExtendObj = extentObj;
		return this;
	}
}
