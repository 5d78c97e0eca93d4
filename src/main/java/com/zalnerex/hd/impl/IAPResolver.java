package com.zalnerex.hd.impl;

/**
 * In-app billing of the device, reached through Casino.iapResolver.
 */
public interface IAPResolver {
    void requestPurchase(String productId);
}
