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
 * The requesting app.
 */
public final class App extends AndroidMessage<App, App.Builder> {
  public static final ProtoAdapter<App> ADAPTER = new ProtoAdapter_App();

  public static final Parcelable.Creator<App> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_package;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_version;

  public App(String app_id, String app_package, String app_version) {
    this(app_id, app_package, app_version, ByteString.EMPTY);
  }

  public App(String app_id, String app_package, String app_version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app_id = app_id;
    this.app_package = app_package;
    this.app_version = app_version;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof App)) return false;
    App o = (App) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(app_package, o.app_package)
        && Internal.equals(app_version, o.app_version);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (app_package != null ? app_package.hashCode() : 0);
      result = result * 37 + (app_version != null ? app_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_id = app_id;
    builder.app_package = app_package;
    builder.app_version = app_version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (app_package != null) builder.append(", app_package=").append(app_package);
    if (app_version != null) builder.append(", app_version=").append(app_version);
    return builder.replace(0, 2, "App{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<App, Builder> {
    public String app_id;

    public String app_package;

    public String app_version;

    public Builder() {
      app_id = "";
      app_package = "";
      app_version = "";
    }

    public Builder app_id(String app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder app_package(String app_package) {
      this.app_package = app_package;
      return this;
    }

    public Builder app_version(String app_version) {
      this.app_version = app_version;
      return this;
    }

    @Override
    public App build() {
      return new App(app_id, app_package, app_version, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_App extends ProtoAdapter<App> {
    public ProtoAdapter_App() {
      super(FieldEncoding.LENGTH_DELIMITED, App.class);
    }

    @Override
    public int encodedSize(App value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.app_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.app_package)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.app_version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, App value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.app_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.app_package);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.app_version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public App decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.app_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.app_package(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.app_version(ProtoAdapter.STRING.decode(reader)); break;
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
    public App redact(App value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
