package game.main;

import com.google.gson.JsonElement;

/**
 * The server's reply; code 0 is success.
 */
public class ApiResponse {
    public int code;

    public String message;

    /**
     * The payload, which Gson reads into the class each call expects.
     */
    public JsonElement data;
}
