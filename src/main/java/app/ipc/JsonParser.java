/*
 * A thin wrapper that parses JSON text into a Gson JsonElement tree.
 */
package app.ipc;

import com.google.gson.JsonElement;

public final class JsonParser {
    private JsonParser() {
    }

    public static JsonElement parse(String json) {
        return com.google.gson.JsonParser.parseString(json);
    }
}
