// Stand-in for the public SDK's com.garnorex.sdk.model.IdentifiableApiResponseModel (the SDK is not
// available here); written from this project's callers.
package com.garnorex.sdk.model;

/**
 * A model with an id. Models narrow the id's type: most use an Integer, an Event a String.
 */
public interface IdentifiableApiResponseModel extends ApiResponseModel {
    Object getId();
}
