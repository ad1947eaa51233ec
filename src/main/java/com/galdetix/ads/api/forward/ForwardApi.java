package com.galdetix.ads.api.forward;

public class ForwardApi {
}
