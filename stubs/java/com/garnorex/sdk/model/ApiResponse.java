// Stand-in for the public SDK's com.garnorex.sdk.model.ApiResponse (the SDK is not available
// here); written from this project's callers.
package com.garnorex.sdk.model;

/**
 * The API's response envelope: {"meta": {...}, "data": ...}; only the data is read.
 */
public class ApiResponse<T> {
    private T data;

    public T getData() {
        return data;
    }
}
