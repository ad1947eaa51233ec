package com.selmetix.sdk.common.models.sigdsp.pb;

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
 * Identifiers of the device and user.
 */
public final class DeviceId extends AndroidMessage<DeviceId, DeviceId.Builder> {
  public static final ProtoAdapter<DeviceId> ADAPTER = new ProtoAdapter_DeviceId();

  public static final Parcelable.Creator<DeviceId> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String android_id;

  public DeviceId(String user_id, String android_id) {
    this(user_id, android_id, ByteString.EMPTY);
  }

  public DeviceId(String user_id, String android_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.android_id = android_id;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DeviceId)) return false;
    DeviceId o = (DeviceId) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(android_id, o.android_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (android_id != null ? android_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.android_id = android_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (android_id != null) builder.append(", android_id=").append(android_id);
    return builder.replace(0, 2, "DeviceId{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<DeviceId, Builder> {
    public String user_id;

    public String android_id;

    public Builder() {
      user_id = "";
      android_id = "";
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder android_id(String android_id) {
      this.android_id = android_id;
      return this;
    }

    @Override
    public DeviceId build() {
      return new DeviceId(user_id, android_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_DeviceId extends ProtoAdapter<DeviceId> {
    public ProtoAdapter_DeviceId() {
      super(FieldEncoding.LENGTH_DELIMITED, DeviceId.class);
    }

    @Override
    public int encodedSize(DeviceId value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.android_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DeviceId value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.android_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DeviceId decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.android_id(ProtoAdapter.STRING.decode(reader)); break;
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
    public DeviceId redact(DeviceId value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
