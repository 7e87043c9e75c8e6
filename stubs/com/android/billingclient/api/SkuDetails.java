// Stand-in for Play Billing's SkuDetails: only named in listener signatures.
package com.android.billingclient.api;

public class SkuDetails {
}
