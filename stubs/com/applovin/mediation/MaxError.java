// Stand-in for the ad SDK's error handle.
package com.applovin.mediation;

public interface MaxError {
}
