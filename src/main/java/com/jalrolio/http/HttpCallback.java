package com.jalrolio.http;

/**
 * The answer to an SDK server request, on the main thread.
 */
public interface HttpCallback<T> {
    /** response is the answer's body. */
    void onResponse(T response);

    /** status is the HTTP status of an error answer, or -1 when the request failed. */
    void onFailure(int status, String errorMsg);
}
