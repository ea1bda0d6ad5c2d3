/*
 * Stand-in for the push SDK's HTTP response (cn.jiguang.net), which no registry serves: its
 * status code.
 */
package cn.jiguang.net;

public class HttpResponse {
    private final int responseCode;

    HttpResponse(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
