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
 * Where the device is, as far as the request tells.
 */
public final class Geo extends AndroidMessage<Geo, Geo.Builder> {
  public static final ProtoAdapter<Geo> ADAPTER = new ProtoAdapter_Geo();

  public static final Parcelable.Creator<Geo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String language;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String country;

  public Geo(String language, String country) {
    this(language, country, ByteString.EMPTY);
  }

  public Geo(String language, String country, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.language = language;
    this.country = country;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Geo)) return false;
    Geo o = (Geo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(language, o.language)
        && Internal.equals(country, o.country);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (language != null ? language.hashCode() : 0);
      result = result * 37 + (country != null ? country.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.language = language;
    builder.country = country;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (language != null) builder.append(", language=").append(language);
    if (country != null) builder.append(", country=").append(country);
    return builder.replace(0, 2, "Geo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Geo, Builder> {
    public String language;

    public String country;

    public Builder() {
      language = "";
      country = "";
    }

    public Builder language(String language) {
      this.language = language;
      return this;
    }

    public Builder country(String country) {
      this.country = country;
      return this;
    }

    @Override
    public Geo build() {
      return new Geo(language, country, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Geo extends ProtoAdapter<Geo> {
    public ProtoAdapter_Geo() {
      super(FieldEncoding.LENGTH_DELIMITED, Geo.class);
    }

    @Override
    public int encodedSize(Geo value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.language)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.country)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Geo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.language);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.country);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Geo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.language(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.country(ProtoAdapter.STRING.decode(reader)); break;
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
    public Geo redact(Geo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
