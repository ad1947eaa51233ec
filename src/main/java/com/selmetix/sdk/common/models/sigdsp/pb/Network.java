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
 * The device's connection: 1 Wi-Fi, 2 mobile, 0 unknown.
 */
public final class Network extends AndroidMessage<Network, Network.Builder> {
  public static final ProtoAdapter<Network> ADAPTER = new ProtoAdapter_Network();

  public static final Parcelable.Creator<Network> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer connection_type;

  public Network(Integer connection_type) {
    this(connection_type, ByteString.EMPTY);
  }

  public Network(Integer connection_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.connection_type = connection_type;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Network)) return false;
    Network o = (Network) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(connection_type, o.connection_type);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (connection_type != null ? connection_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.connection_type = connection_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (connection_type != null) builder.append(", connection_type=").append(connection_type);
    return builder.replace(0, 2, "Network{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Network, Builder> {
    public Integer connection_type;

    public Builder() {
      connection_type = 0;
    }

    public Builder connection_type(Integer connection_type) {
      this.connection_type = connection_type;
      return this;
    }

    @Override
    public Network build() {
      return new Network(connection_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Network extends ProtoAdapter<Network> {
    public ProtoAdapter_Network() {
      super(FieldEncoding.LENGTH_DELIMITED, Network.class);
    }

    @Override
    public int encodedSize(Network value) {
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.connection_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Network value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.connection_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Network decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.connection_type(ProtoAdapter.UINT32.decode(reader)); break;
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
    public Network redact(Network value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
