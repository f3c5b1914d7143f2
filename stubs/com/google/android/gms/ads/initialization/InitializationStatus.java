/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): it serves no ads.
 */
package com.google.android.gms.ads.initialization;

/**
 * Empty here; the SDK's interface offers getAdapterStatusMap.
 */
public interface InitializationStatus {
}
