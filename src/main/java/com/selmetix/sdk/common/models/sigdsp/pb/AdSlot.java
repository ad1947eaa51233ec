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
 * An ad slot of a request: its id and the ad types it takes.
 */
public final class AdSlot extends AndroidMessage<AdSlot, AdSlot.Builder> {
  public static final ProtoAdapter<AdSlot> ADAPTER = new ProtoAdapter_AdSlot();

  public static final Parcelable.Creator<AdSlot> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String adslot_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> adslot_type;

  public AdSlot(String adslot_id, List<Integer> adslot_type) {
    this(adslot_id, adslot_type, ByteString.EMPTY);
  }

  public AdSlot(String adslot_id, List<Integer> adslot_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.adslot_id = adslot_id;
    this.adslot_type = Internal.immutableCopyOf("adslot_type", adslot_type);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AdSlot)) return false;
    AdSlot o = (AdSlot) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(adslot_id, o.adslot_id)
        && adslot_type.equals(o.adslot_type);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (adslot_id != null ? adslot_id.hashCode() : 0);
      result = result * 37 + adslot_type.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.adslot_id = adslot_id;
    builder.adslot_type = Internal.copyOf("adslot_type", adslot_type);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (adslot_id != null) builder.append(", adslot_id=").append(adslot_id);
    if (!adslot_type.isEmpty()) builder.append(", adslot_type=").append(adslot_type);
    return builder.replace(0, 2, "AdSlot{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AdSlot, Builder> {
    public String adslot_id;

    public List<Integer> adslot_type;

    public Builder() {
      adslot_id = "";
      adslot_type = Internal.newMutableList();
    }

    public Builder adslot_id(String adslot_id) {
      this.adslot_id = adslot_id;
      return this;
    }

    public Builder adslot_type(List<Integer> adslot_type) {
      Internal.checkElementsNotNull(adslot_type);
      this.adslot_type = adslot_type;
      return this;
    }

    @Override
    public AdSlot build() {
      return new AdSlot(adslot_id, adslot_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AdSlot extends ProtoAdapter<AdSlot> {
    public ProtoAdapter_AdSlot() {
      super(FieldEncoding.LENGTH_DELIMITED, AdSlot.class);
    }

    @Override
    public int encodedSize(AdSlot value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.adslot_id)
          + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(2, value.adslot_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AdSlot value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.adslot_id);
      ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 2, value.adslot_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AdSlot decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.adslot_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.adslot_type.add(ProtoAdapter.UINT32.decode(reader)); break;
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
    public AdSlot redact(AdSlot value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
