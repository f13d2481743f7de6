package com.briralia.handshop.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.JavaType;

import java.util.Collection;

/** JSON through one ObjectMapper that ignores unknown properties. Reads give null when the text does not parse. */
public final class JacksonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JacksonUtil() {
    }

    public static <T> T readValue(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) return null;
        try {
            return MAPPER.readValue(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A collection of [coll] holding [elements], e.g. (json, ArrayList.class, String.class). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T readCollectionValue(String json, Class<? extends Collection> coll, Class<?>... elements) {
        if (json == null || json.isEmpty()) return null;
        try {
            JavaType type = MAPPER.getTypeFactory().constructParametricType(coll, elements);
            return (T) MAPPER.readValue(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** [o] as JSON; "" when it cannot be written. */
    public static String getJsonData(Object o) {
        try {
            return MAPPER.writeValueAsString(o);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
