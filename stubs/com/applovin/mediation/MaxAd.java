// Stand-in for the ad SDK's ad handle.
package com.applovin.mediation;

public interface MaxAd {
}
