// Stand-in for the public SDK's com.garnorex.sdk.model.ApiResponseModel (the SDK is not available
// here); written from this project's callers.
package com.garnorex.sdk.model;

/**
 * A model the API returns.
 */
public interface ApiResponseModel {
    /** The vendor MIME type naming the model, e.g. "vnd.garnorex.setting.v1". */
    String getMimeType();
}
