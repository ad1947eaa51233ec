package com.selmetix.sdk.common.models.ssp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * One ad network of the server strategy: its adapter, channel, options and ad lifetime.
 */
public final class Strategy extends AndroidMessage<Strategy, Strategy.Builder> {
  public static final ProtoAdapter<Strategy> ADAPTER = new ProtoAdapter_Strategy();

  public static final Parcelable.Creator<Strategy> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  private static final ProtoAdapter<Map<String, String>> OPTIONS_ADAPTER = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String adapter;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String channel_id;

  @WireField(
      tag = 4,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> options;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer ad_expire_time;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_extra_close_callback;

  public Strategy(String name, String adapter, String channel_id, Map<String, String> options, Integer ad_expire_time, Boolean enable_extra_close_callback) {
    this(name, adapter, channel_id, options, ad_expire_time, enable_extra_close_callback, ByteString.EMPTY);
  }

  public Strategy(String name, String adapter, String channel_id, Map<String, String> options, Integer ad_expire_time, Boolean enable_extra_close_callback, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.name = name;
    this.adapter = adapter;
    this.channel_id = channel_id;
    this.options = Internal.immutableCopyOf("options", options);
    this.ad_expire_time = ad_expire_time;
    this.enable_extra_close_callback = enable_extra_close_callback;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Strategy)) return false;
    Strategy o = (Strategy) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(name, o.name)
        && Internal.equals(adapter, o.adapter)
        && Internal.equals(channel_id, o.channel_id)
        && options.equals(o.options)
        && Internal.equals(ad_expire_time, o.ad_expire_time)
        && Internal.equals(enable_extra_close_callback, o.enable_extra_close_callback);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (adapter != null ? adapter.hashCode() : 0);
      result = result * 37 + (channel_id != null ? channel_id.hashCode() : 0);
      result = result * 37 + options.hashCode();
      result = result * 37 + (ad_expire_time != null ? ad_expire_time.hashCode() : 0);
      result = result * 37 + (enable_extra_close_callback != null ? enable_extra_close_callback.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.name = name;
    builder.adapter = adapter;
    builder.channel_id = channel_id;
    builder.options = Internal.copyOf("options", options);
    builder.ad_expire_time = ad_expire_time;
    builder.enable_extra_close_callback = enable_extra_close_callback;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (name != null) builder.append(", name=").append(name);
    if (adapter != null) builder.append(", adapter=").append(adapter);
    if (channel_id != null) builder.append(", channel_id=").append(channel_id);
    if (!options.isEmpty()) builder.append(", options=").append(options);
    if (ad_expire_time != null) builder.append(", ad_expire_time=").append(ad_expire_time);
    if (enable_extra_close_callback != null) builder.append(", enable_extra_close_callback=").append(enable_extra_close_callback);
    return builder.replace(0, 2, "Strategy{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Strategy, Builder> {
    public String name;

    public String adapter;

    public String channel_id;

    public Map<String, String> options;

    public Integer ad_expire_time;

    public Boolean enable_extra_close_callback;

    public Builder() {
      name = "";
      adapter = "";
      channel_id = "";
      options = Internal.newMutableMap();
      ad_expire_time = 0;
      enable_extra_close_callback = false;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder adapter(String adapter) {
      this.adapter = adapter;
      return this;
    }

    public Builder channel_id(String channel_id) {
      this.channel_id = channel_id;
      return this;
    }

    public Builder options(Map<String, String> options) {
      Internal.checkElementsNotNull(options);
      this.options = options;
      return this;
    }

    public Builder ad_expire_time(Integer ad_expire_time) {
      this.ad_expire_time = ad_expire_time;
      return this;
    }

    public Builder enable_extra_close_callback(Boolean enable_extra_close_callback) {
      this.enable_extra_close_callback = enable_extra_close_callback;
      return this;
    }

    @Override
    public Strategy build() {
      return new Strategy(name, adapter, channel_id, options, ad_expire_time, enable_extra_close_callback, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Strategy extends ProtoAdapter<Strategy> {
    public ProtoAdapter_Strategy() {
      super(FieldEncoding.LENGTH_DELIMITED, Strategy.class);
    }

    @Override
    public int encodedSize(Strategy value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.adapter)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.channel_id)
          + OPTIONS_ADAPTER.encodedSizeWithTag(4, value.options)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.ad_expire_time)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.enable_extra_close_callback)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Strategy value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.adapter);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.channel_id);
      OPTIONS_ADAPTER.encodeWithTag(writer, 4, value.options);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.ad_expire_time);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.enable_extra_close_callback);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Strategy decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.adapter(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.channel_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.options.putAll(OPTIONS_ADAPTER.decode(reader)); break;
          case 5: builder.ad_expire_time(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.enable_extra_close_callback(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public Strategy redact(Strategy value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
