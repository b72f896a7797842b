package cn.solreren.services;

/**
 * Answer of a CallApiService call. It arrives off the UI thread; the text is the server's reply,
 * empty when the server can't be reached.
 */
public interface HttpThirdApiResponseCallback {
    void apiResponse(String requestTag, String result);

    void apiResponse(String requestTag, ReturnData returnData);
}
