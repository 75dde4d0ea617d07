/*
 * Converter factory handed to Retrofit. Request bodies go straight to the stock Gson factory.
 * Answers are first read whole into a string, so a failed typed parse can be retried on a pruned
 * tree.
 */
package com.dalmelor.knowledge.http.interceptor;

import com.dalmelor.knowledge.base.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson for request bodies and answers. An answer is the {code, msg, result} envelope; when a
 * refusal (any code but BaseResponse.SUCCESS) carries a result of another shape than the declared
 * one, the result is dropped so that code and msg still reach the observer.
 */
public class CustomerGsonConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();
    private final GsonConverterFactory delegate = GsonConverterFactory.create(gson);

    protected CustomerGsonConverterFactory() {
    }

    public static CustomerGsonConverterFactory create() {
        return new CustomerGsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Fetched once, when Retrofit asks for the converter, and reused for every answer that
        // converter handles.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return (Converter<ResponseBody, Object>) body -> {
            String json;
            try {
                // The whole body goes into memory because the stream can be read only once, and
                // the retry needs the same text.
                json = body.string();
            } finally {
                // Closing in finally releases the connection even when reading fails.
                body.close();
            }
            try {
                return adapter.fromJson(json);
            } catch (JsonParseException | IllegalStateException e) {
                // If the text is not JSON at all, this second parse throws its own parse error,
                // which escapes the catch.
                JsonElement tree = gson.fromJson(json, JsonElement.class);
                // For example, {"code":401,"msg":"m","result":""} fails against an object result.
                // Since 401 is not 200, result is removed and the rest yields code 401, msg "m"
                // and a null result.
                if (tree != null && tree.isJsonObject() && tree.getAsJsonObject().has("code")
                        && tree.getAsJsonObject().get("code").getAsInt() != BaseResponse.SUCCESS) {
                    JsonObject refusal = tree.getAsJsonObject();
                    refusal.remove("result");
                    return adapter.fromJsonTree(refusal);
                }
                // A mismatching success answer, or a body without code, is rethrown unchanged as a
                // conversion error.
                throw e;
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Request bodies share the same Gson instance, so its default rules, such as leaving out
        // null fields, apply to them.
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
