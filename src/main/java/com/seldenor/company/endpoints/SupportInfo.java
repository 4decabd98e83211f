/*
 * Two link getters, implemented by ServerUrlManager as ContextServerUrls shows.
 */
package com.seldenor.company.endpoints;

/**
 * Links the options screen opens in the browser.
 */
public interface SupportInfo {
    String getSocialNetworksUrl();

    String getSupportUrl();
}
