/*
 * Wraps a failed server call's code and response body, and logs both on construction. If the body
 * parses as JSON, its Error and Message keys fill error and message. Otherwise error stays "0",
 * message stays empty and json stays null. Exception's own getMessage is never set.
 */
package app.config;

import prinerel.sdk.base.PrineRelLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PrineRelServerException extends Exception {
    public JSONObject json;
    public int code;
    public String error;
    public String message;

    public PrineRelServerException(int code, String errorResponse) {
        PrineRelLog.error("PrineRelServerException : " + code + " response : " + errorResponse);
        this.code = code;
        this.error = "0";
        this.message = "";
        try {
            this.json = new JSONObject(errorResponse);
            this.error = this.json.optString("Error", "0");
            this.message = this.json.optString("Message", "");
        } catch (JSONException e) {
            // response is not JSON; keep the defaults
        }
    }
}
