package com.telvenor.util;

/**
 * The shared Jackson reader of the old stack, under the names some screens use for it.
 */
public class JsonMapper {

    public static final JacksonUtil mapper = JacksonUtil.getInstance();
    public static final JacksonUtil objectMapper = mapper;
}
