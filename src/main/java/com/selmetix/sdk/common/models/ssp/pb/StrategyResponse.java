/*
 * Defines a Wire protocol-buffer message for a strategy response. It carries a result code, an
 * error message, a list of Strategy entries, a UID, a list of AdSlot configs, a maximum concurrent
 * request count and a per-channel timeout. Instances are made through Builder, or by
 * ProtoAdapter_StrategyResponse.decode, which fills a Builder tag by tag. The same adapter writes
 * the message back out and backs the Parcelable CREATOR. Fields with tags this class does not know
 * are kept as unknown fields, so decoding and then re-encoding does not drop them.
 */
package com.selmetix.sdk.common.models.ssp.pb;

import android.os.Parcelable;

import com.selmetix.sdk.common.models.sigdsp.pb.AdSlot;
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

public final class StrategyResponse extends AndroidMessage<StrategyResponse, StrategyResponse.Builder> {
  /**
   * ADAPTER is declared before CREATOR because static fields initialise in textual order, and
   * newCreator needs a non-null adapter.
   */
  public static final ProtoAdapter<StrategyResponse> ADAPTER = new ProtoAdapter_StrategyResponse();

  public static final Parcelable.Creator<StrategyResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are what Builder starts with, so a decoded message that lacks tag 1, 6 or 7
   * reports 0 rather than null.
   */
  public static final Integer DEFAULT_CODE = 0;

  public static final String DEFAULT_ERROR_MESSAGE = "";

  public static final String DEFAULT_UID = "";

  public static final Integer DEFAULT_MAX_CONCURRENT_OPERATION_COUNT = 0;

  public static final Integer DEFAULT_SINGLE_CHANNEL_TIMEOUT = 0;

  /**
   * UINT32 values are held in a signed Integer, so a wire value above 2147483647 shows up as a
   * negative number in Java.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer code;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String error_message;

  /**
   * 服务器策略
   */
  @WireField(
      tag = 3,
      adapter = "com.sigmob.sdk.base.models.ssp.pb.Strategy#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Strategy> strategy;

  /**
   * 请求中返回的 UID
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String uid;

  /**
   * 服务器广告位配置
   */
  @WireField(
      tag = 5,
      adapter = "com.sigmob.sdk.common.models.sigdsp.pb.AdSlot#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<AdSlot> slots;

  /**
   * 最大并发请求数量
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer max_concurrent_operation_count;

  /**
   * 单个渠道请求超时时间
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer single_channel_timeout;

  /**
   * Convenience form for messages built in code, with no unknown fields attached.
   */
  public StrategyResponse(Integer code, String error_message, List<Strategy> strategy, String uid,
      List<AdSlot> slots, Integer max_concurrent_operation_count, Integer single_channel_timeout) {
    this(code, error_message, strategy, uid, slots, max_concurrent_operation_count, single_channel_timeout, ByteString.EMPTY);
  }

  public StrategyResponse(Integer code, String error_message, List<Strategy> strategy, String uid,
      List<AdSlot> slots, Integer max_concurrent_operation_count, Integer single_channel_timeout,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.code = code;
    this.error_message = error_message;
    // immutableCopyOf rejects a null list or a list with null elements, and copies it, so later
    // edits to a Builder's list cannot change this message.
    this.strategy = Internal.immutableCopyOf("strategy", strategy);
    this.uid = uid;
    this.slots = Internal.immutableCopyOf("slots", slots);
    this.max_concurrent_operation_count = max_concurrent_operation_count;
    this.single_channel_timeout = single_channel_timeout;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StrategyResponse)) return false;
    StrategyResponse o = (StrategyResponse) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different extra tags are not equal. The lists are compared directly because the constructor
    // never lets them be null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(code, o.code)
        && Internal.equals(error_message, o.error_message)
        && strategy.equals(o.strategy)
        && Internal.equals(uid, o.uid)
        && slots.equals(o.slots)
        && Internal.equals(max_concurrent_operation_count, o.max_concurrent_operation_count)
        && Internal.equals(single_channel_timeout, o.single_channel_timeout);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
    // message whose real hash is 0 is recomputed on every call, which is harmless because all
    // fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (code != null ? code.hashCode() : 0);
      result = result * 37 + (error_message != null ? error_message.hashCode() : 0);
      result = result * 37 + strategy.hashCode();
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + slots.hashCode();
      result = result * 37 + (max_concurrent_operation_count != null ? max_concurrent_operation_count.hashCode() : 0);
      result = result * 37 + (single_channel_timeout != null ? single_channel_timeout.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.code = code;
    builder.error_message = error_message;
    // copyOf gives the builder mutable copies, so edits through the builder leave this message's
    // immutable lists untouched.
    builder.strategy = Internal.copyOf("strategy", strategy);
    builder.uid = uid;
    builder.slots = Internal.copyOf("slots", slots);
    builder.max_concurrent_operation_count = max_concurrent_operation_count;
    builder.single_channel_timeout = single_channel_timeout;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (code != null) builder.append(", code=").append(code);
    if (error_message != null) builder.append(", error_message=").append(error_message);
    if (!strategy.isEmpty()) builder.append(", strategy=").append(strategy);
    if (uid != null) builder.append(", uid=").append(uid);
    if (!slots.isEmpty()) builder.append(", slots=").append(slots);
    if (max_concurrent_operation_count != null) builder.append(", max_concurrent_operation_count=").append(max_concurrent_operation_count);
    if (single_channel_timeout != null) builder.append(", single_channel_timeout=").append(single_channel_timeout);
    // Each part starts with ", ", so the first two characters are swapped for the prefix. With
    // only code=5 set, ", code=5" becomes "StrategyResponse{code=5}". With nothing set, the empty
    // buffer becomes "StrategyResponse{}".
    return builder.replace(0, 2, "StrategyResponse{").append('}').toString();
  }

  /**
   * Mutable staging area for StrategyResponse. decode adds repeated entries straight into its
   * strategy and slots lists, so those lists must stay mutable until build.
   */
  public static final class Builder extends Message.Builder<StrategyResponse, Builder> {
    public Integer code;

    public String error_message;

    public List<Strategy> strategy;

    public String uid;

    public List<AdSlot> slots;

    public Integer max_concurrent_operation_count;

    public Integer single_channel_timeout;

    public Builder() {
      code = DEFAULT_CODE;
      error_message = "";
      uid = "";
      max_concurrent_operation_count = DEFAULT_MAX_CONCURRENT_OPERATION_COUNT;
      single_channel_timeout = DEFAULT_SINGLE_CHANNEL_TIMEOUT;
      strategy = Internal.newMutableList();
      slots = Internal.newMutableList();
    }

    public Builder code(Integer code) {
      this.code = code;
      return this;
    }

    public Builder error_message(String error_message) {
      this.error_message = error_message;
      return this;
    }

    /**
     * Rejects null elements at once. The list is then stored as given, and it is only copied when
     * build runs.
     */
    public Builder strategy(List<Strategy> strategy) {
      Internal.checkElementsNotNull(strategy);
      this.strategy = strategy;
      return this;
    }

    public Builder uid(String uid) {
      this.uid = uid;
      return this;
    }

    public Builder slots(List<AdSlot> slots) {
      Internal.checkElementsNotNull(slots);
      this.slots = slots;
      return this;
    }

    public Builder max_concurrent_operation_count(Integer max_concurrent_operation_count) {
      this.max_concurrent_operation_count = max_concurrent_operation_count;
      return this;
    }

    public Builder single_channel_timeout(Integer single_channel_timeout) {
      this.single_channel_timeout = single_channel_timeout;
      return this;
    }

    @Override
    public StrategyResponse build() {
      // The constructor copies both lists, so the builder can keep being changed after build
      // without affecting the built message.
      return new StrategyResponse(code, error_message, strategy, uid, slots, max_concurrent_operation_count, single_channel_timeout, super.buildUnknownFields());
    }
  }

  /**
   * Messages are framed as length-delimited, which lets a StrategyResponse be nested inside
   * another message.
   */
  private static final class ProtoAdapter_StrategyResponse extends ProtoAdapter<StrategyResponse> {
    public ProtoAdapter_StrategyResponse() {
      super(
          FieldEncoding.LENGTH_DELIMITED, 
          StrategyResponse.class);
    }

    @Override
    public int encodedSize(StrategyResponse value) {
      // Must match encode byte for byte. Null scalars add 0, and each repeated element is sized
      // with its own tag and length prefix.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_message)
          + Strategy.ADAPTER.asRepeated().encodedSizeWithTag(3, value.strategy)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.uid)
          + AdSlot.ADAPTER.asRepeated().encodedSizeWithTag(5, value.slots)
          + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.max_concurrent_operation_count)
          + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.single_channel_timeout)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StrategyResponse value) throws IOException {
      // Fields are written in tag order from 1 to 7, and the raw unknown-field bytes are appended
      // after them.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_message);
      Strategy.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.strategy);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.uid);
      AdSlot.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.slots);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.max_concurrent_operation_count);
      ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.single_channel_timeout);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StrategyResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // For a scalar tag that appears more than once, the last value read wins.
          case 1: builder.code(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.error_message(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 entry is appended, so a tag seen twice yields a two-element list in wire
          // order.
          case 3: builder.strategy.add(Strategy.ADAPTER.decode(reader)); break;
          case 4: builder.uid(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.slots.add(AdSlot.ADAPTER.decode(reader)); break;
          case 6: builder.max_concurrent_operation_count(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.single_channel_timeout(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Unknown tags are read raw using their wire encoding and stored, so re-encoding keeps
            // them.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the frame opened by beginMessage with its token, putting the reader back at the
      // enclosing message's level.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public StrategyResponse redact(StrategyResponse value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.strategy, Strategy.ADAPTER);
      Internal.redactElements(builder.slots, AdSlot.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
