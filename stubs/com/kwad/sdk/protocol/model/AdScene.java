/*
 * Stand-in for the Kuaishou ad SDK: what one ad request asks for.
 */
package com.kwad.sdk.protocol.model;

public class AdScene {

    public final long posId;
    public int adNum = 1;

    public AdScene(long posId) {
        this.posId = posId;
    }
}
