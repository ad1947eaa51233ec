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
 * A strategy request: app, slots, device, network and options.
 */
public final class BidRequest extends AndroidMessage<BidRequest, BidRequest.Builder> {
  public static final ProtoAdapter<BidRequest> ADAPTER = new ProtoAdapter_BidRequest();

  public static final Parcelable.Creator<BidRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  private static final ProtoAdapter<Map<String, String>> OPTIONS_ADAPTER = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

  @WireField(
      tag = 1,
      adapter = "com.selmetix.sdk.common.models.sigdsp.pb.App#ADAPTER"
  )
  public final App app;

  @WireField(
      tag = 2,
      adapter = "com.selmetix.sdk.common.models.sigdsp.pb.AdSlot#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<AdSlot> slots;

  @WireField(
      tag = 3,
      adapter = "com.selmetix.sdk.common.models.sigdsp.pb.Device#ADAPTER"
  )
  public final Device device;

  @WireField(
      tag = 4,
      adapter = "com.selmetix.sdk.common.models.sigdsp.pb.Network#ADAPTER"
  )
  public final Network network;

  @WireField(
      tag = 5,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> options;

  public BidRequest(App app, List<AdSlot> slots, Device device, Network network, Map<String, String> options) {
    this(app, slots, device, network, options, ByteString.EMPTY);
  }

  public BidRequest(App app, List<AdSlot> slots, Device device, Network network, Map<String, String> options, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app = app;
    this.slots = Internal.immutableCopyOf("slots", slots);
    this.device = device;
    this.network = network;
    this.options = Internal.immutableCopyOf("options", options);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BidRequest)) return false;
    BidRequest o = (BidRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(app, o.app)
        && slots.equals(o.slots)
        && Internal.equals(device, o.device)
        && Internal.equals(network, o.network)
        && options.equals(o.options);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (app != null ? app.hashCode() : 0);
      result = result * 37 + slots.hashCode();
      result = result * 37 + (device != null ? device.hashCode() : 0);
      result = result * 37 + (network != null ? network.hashCode() : 0);
      result = result * 37 + options.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app = app;
    builder.slots = Internal.copyOf("slots", slots);
    builder.device = device;
    builder.network = network;
    builder.options = Internal.copyOf("options", options);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (app != null) builder.append(", app=").append(app);
    if (!slots.isEmpty()) builder.append(", slots=").append(slots);
    if (device != null) builder.append(", device=").append(device);
    if (network != null) builder.append(", network=").append(network);
    if (!options.isEmpty()) builder.append(", options=").append(options);
    return builder.replace(0, 2, "BidRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BidRequest, Builder> {
    public App app;

    public List<AdSlot> slots;

    public Device device;

    public Network network;

    public Map<String, String> options;

    public Builder() {
      slots = Internal.newMutableList();
      options = Internal.newMutableMap();
    }

    public Builder app(App app) {
      this.app = app;
      return this;
    }

    public Builder slots(List<AdSlot> slots) {
      Internal.checkElementsNotNull(slots);
      this.slots = slots;
      return this;
    }

    public Builder device(Device device) {
      this.device = device;
      return this;
    }

    public Builder network(Network network) {
      this.network = network;
      return this;
    }

    public Builder options(Map<String, String> options) {
      Internal.checkElementsNotNull(options);
      this.options = options;
      return this;
    }

    @Override
    public BidRequest build() {
      return new BidRequest(app, slots, device, network, options, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BidRequest extends ProtoAdapter<BidRequest> {
    public ProtoAdapter_BidRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, BidRequest.class);
    }

    @Override
    public int encodedSize(BidRequest value) {
      return App.ADAPTER.encodedSizeWithTag(1, value.app)
          + AdSlot.ADAPTER.asRepeated().encodedSizeWithTag(2, value.slots)
          + Device.ADAPTER.encodedSizeWithTag(3, value.device)
          + Network.ADAPTER.encodedSizeWithTag(4, value.network)
          + OPTIONS_ADAPTER.encodedSizeWithTag(5, value.options)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BidRequest value) throws IOException {
      App.ADAPTER.encodeWithTag(writer, 1, value.app);
      AdSlot.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.slots);
      Device.ADAPTER.encodeWithTag(writer, 3, value.device);
      Network.ADAPTER.encodeWithTag(writer, 4, value.network);
      OPTIONS_ADAPTER.encodeWithTag(writer, 5, value.options);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BidRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.app(App.ADAPTER.decode(reader)); break;
          case 2: builder.slots.add(AdSlot.ADAPTER.decode(reader)); break;
          case 3: builder.device(Device.ADAPTER.decode(reader)); break;
          case 4: builder.network(Network.ADAPTER.decode(reader)); break;
          case 5: builder.options.putAll(OPTIONS_ADAPTER.decode(reader)); break;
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
    public BidRequest redact(BidRequest value) {
      Builder builder = value.newBuilder();
      if (builder.app != null) builder.app = App.ADAPTER.redact(builder.app);
      Internal.redactElements(builder.slots, AdSlot.ADAPTER);
      if (builder.device != null) builder.device = Device.ADAPTER.redact(builder.device);
      if (builder.network != null) builder.network = Network.ADAPTER.redact(builder.network);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
