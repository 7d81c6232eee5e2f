// Stand-in for the public SDK's com.garnorex.sdk.model.ApiResponse (the SDK is not available
// here); written from this project's callers.
package com.garnorex.sdk.model;

/**
 * The API's response envelope: {"meta": {...}, "data": ...}.
 */
public class ApiResponse<T> {
    private Meta meta;
    private T data;

    public Meta getMeta() {
        return meta;
    }

    public T getData() {
        return data;
    }

    /** Status part of the envelope. */
    public static class Meta {
        private int statusCode;
        private String status;
        private String message;

        public int getStatusCode() {
            return statusCode;
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}
