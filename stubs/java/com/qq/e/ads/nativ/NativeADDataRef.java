// Stand-in for com.qq.e.ads.nativ.NativeADDataRef (Tencent GDT ad SDK): one native ad. The
// stand-in never loads one; the type is here for the listener's signatures.
package com.qq.e.ads.nativ;

public interface NativeADDataRef {

    int getAdPatternType();
}
