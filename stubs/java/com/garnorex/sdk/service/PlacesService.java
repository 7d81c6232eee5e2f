// Stand-in for the public SDK's com.garnorex.sdk.service.PlacesService (the SDK is not available
// here). The project only has it provided (NetModule) and never calls it, so it declares nothing.
package com.garnorex.sdk.service;

/**
 * Organizations, locations and spaces.
 */
public interface PlacesService {
}
