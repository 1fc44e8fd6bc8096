/*
 * Holds favorite command lists keyed by tool name, together with a flag that enables favorites.
 */
package com.lorrarix.sdk.bean;

import java.util.Arrays;
import java.util.Map;

public class CallToolParam {
    private Map<String, String[]> favoriteCommands;
    private boolean enableFavorite;

    /**
     * enableFavorite is unboxed into a primitive, so passing null throws NullPointerException.
     */
    public CallToolParam(Map<String, String[]> favoriteCommands, Boolean enableFavorite) {
        this.favoriteCommands = favoriteCommands;
        this.enableFavorite = enableFavorite;
    }

    /**
     * Returns null both when no map is set and when toolName has no entry.
     */
    public String[] getFavoriteCommands(String toolName) {
        if(this.favoriteCommands == null) {
            return null;
        } else {
            return this.favoriteCommands.get(toolName);
        }
    }

    public void setFavoriteCommands(Map<String, String[]> favoriteCommands) {
        this.favoriteCommands = favoriteCommands;
    }

    public boolean getEnableFavorite() {
        return this.enableFavorite;
    }

    public void setEnableFavorite(Boolean enableFavorite) {
        // Unboxing means a null argument throws NullPointerException.
        this.enableFavorite = enableFavorite.booleanValue();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("CallToolParam{favoriteCommands=[");
        if(this.favoriteCommands != null) {
            for (Map.Entry<String, String[]> entry : this.favoriteCommands.entrySet()) {
                // Example: a map {"nav" -> ["a","b"]} with the flag true prints
                // CallToolParam{favoriteCommands=[nav=[a, b]], enableFavorite=true}.
                builder.append(entry.getKey()).append("=").append(Arrays.asList(entry.getValue())).append(", ");
            }
        }

        // drop the trailing separator only when entries were appended
        if (builder.toString().endsWith(", ")) {
            builder.delete(builder.length() - 2, builder.length());
        }
        builder.append("], enableFavorite=").append(this.enableFavorite).append("}");
        return builder.toString();
    }
}
