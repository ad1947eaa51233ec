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
 * The requesting device.
 */
public final class Device extends AndroidMessage<Device, Device.Builder> {
  public static final ProtoAdapter<Device> ADAPTER = new ProtoAdapter_Device();

  public static final Parcelable.Creator<Device> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String os_version;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String vendor;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String model;

  @WireField(
      tag = 4,
      adapter = "com.selmetix.sdk.common.models.sigdsp.pb.DeviceId#ADAPTER"
  )
  public final DeviceId did;

  public Device(String os_version, String vendor, String model, DeviceId did) {
    this(os_version, vendor, model, did, ByteString.EMPTY);
  }

  public Device(String os_version, String vendor, String model, DeviceId did, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.os_version = os_version;
    this.vendor = vendor;
    this.model = model;
    this.did = did;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Device)) return false;
    Device o = (Device) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(os_version, o.os_version)
        && Internal.equals(vendor, o.vendor)
        && Internal.equals(model, o.model)
        && Internal.equals(did, o.did);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (os_version != null ? os_version.hashCode() : 0);
      result = result * 37 + (vendor != null ? vendor.hashCode() : 0);
      result = result * 37 + (model != null ? model.hashCode() : 0);
      result = result * 37 + (did != null ? did.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.os_version = os_version;
    builder.vendor = vendor;
    builder.model = model;
    builder.did = did;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (os_version != null) builder.append(", os_version=").append(os_version);
    if (vendor != null) builder.append(", vendor=").append(vendor);
    if (model != null) builder.append(", model=").append(model);
    if (did != null) builder.append(", did=").append(did);
    return builder.replace(0, 2, "Device{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Device, Builder> {
    public String os_version;

    public String vendor;

    public String model;

    public DeviceId did;

    public Builder() {
      os_version = "";
      vendor = "";
      model = "";
    }

    public Builder os_version(String os_version) {
      this.os_version = os_version;
      return this;
    }

    public Builder vendor(String vendor) {
      this.vendor = vendor;
      return this;
    }

    public Builder model(String model) {
      this.model = model;
      return this;
    }

    public Builder did(DeviceId did) {
      this.did = did;
      return this;
    }

    @Override
    public Device build() {
      return new Device(os_version, vendor, model, did, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Device extends ProtoAdapter<Device> {
    public ProtoAdapter_Device() {
      super(FieldEncoding.LENGTH_DELIMITED, Device.class);
    }

    @Override
    public int encodedSize(Device value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.os_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.vendor)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.model)
          + DeviceId.ADAPTER.encodedSizeWithTag(4, value.did)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Device value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.os_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.vendor);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.model);
      DeviceId.ADAPTER.encodeWithTag(writer, 4, value.did);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Device decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.os_version(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.vendor(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.model(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.did(DeviceId.ADAPTER.decode(reader)); break;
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
    public Device redact(Device value) {
      Builder builder = value.newBuilder();
      if (builder.did != null) builder.did = DeviceId.ADAPTER.redact(builder.did);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
