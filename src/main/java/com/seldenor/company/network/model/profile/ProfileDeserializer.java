/*
 * Custom Gson deserializer for Profile. A separate plain Gson parses the fields, so this
 * deserializer is not called again for the same object.
 */
package com.seldenor.company.network.model.profile;

import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a profile with plain Gson, then turns its "color" text into an int. A profile without a
 * colour gets defaultColor.
 */
public class ProfileDeserializer implements JsonDeserializer<Profile> {

    private final Gson plainGson = new Gson();
    /**
     * 0 unless a subclass sets it, as ContextProfileDeserializer does.
     */
    protected int defaultColor;

    @Override
    public Profile deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        Profile profile = plainGson.fromJson(json, Profile.class);
        // getAsJsonObject throws if the element is not a JSON object.
        JsonElement color = json.getAsJsonObject().get("color");
        // Color.parseColor throws IllegalArgumentException on text it cannot read, for example
        // "#12", and the whole profile then fails to parse.
        profile.color = color == null || color.isJsonNull()
                ? defaultColor : Color.parseColor(color.getAsString());
        return profile;
    }
}
