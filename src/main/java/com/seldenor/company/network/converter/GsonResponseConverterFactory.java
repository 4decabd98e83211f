/*
 * Converts Retrofit response bodies to the requested type with a shared Gson, reading the body
 * into a string first and parsing from that copy. When the type adapter throws an IOException, the
 * raw text is wrapped in a ResponseParseException so callers can see what the server sent.
 */
package com.seldenor.company.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.seldenor.company.network.error.ResponseParseException;

import java.io.IOException;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonResponseConverterFactory extends Converter.Factory
{
    private final Gson gson;

    public static GsonResponseConverterFactory create(Gson gson) {
        return new GsonResponseConverterFactory(gson);
    }

    private GsonResponseConverterFactory(Gson gson) {
        // A null Gson fails here at construction rather than on the first response.
        if (gson == null) throw new NullPointerException("gson == null");

        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A converter is returned for every type, so when this factory is registered before
        // another Gson factory, Retrofit uses this one for all bodies.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new BodyConverter<>(gson, adapter);
    }

    private class BodyConverter<T> implements Converter<ResponseBody, T> {

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        BodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // The body is read as text first so that a parse failure can carry the raw response
            String responseBody = value.string();

            // value.string() has consumed the stream, so a fresh body is built from the saved text
            // with the same content type, and Gson reads from that.
            Reader reader = ResponseBody.create(value.contentType(), responseBody).charStream();
            JsonReader jsonReader = gson.newJsonReader(reader);

            // Only IOException is wrapped, and runtime exceptions from the adapter pass through
            // unwrapped. The body is closed whether or not parsing succeeds.
            try { return adapter.read(jsonReader); } catch (IOException ex) {
                throw new ResponseParseException(responseBody);
            } finally { value.close(); }
        }
    }
}
