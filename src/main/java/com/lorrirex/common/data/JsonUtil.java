/*
 * Shares one Jackson ObjectMapper, which is thread-safe once configured, so all threads can reuse
 * it.
 */
package com.lorrirex.common.data;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 共享的 Jackson ObjectMapper
 */
public class JsonUtil {
    /**
     * Unknown JSON properties are ignored instead of failing the parse.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static ObjectMapper getJsonObjectMapper() {
        return MAPPER;
    }
}
