package com.galdetix.ads.api.forward;

/**
 * An ad feature of the ad module (forward); this build ships no ad networks.
 */
public class ForwardApi {
}
