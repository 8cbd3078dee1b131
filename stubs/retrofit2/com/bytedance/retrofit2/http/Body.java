package com.bytedance.retrofit2.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in (stubs/retrofit2): the TypedByteArray is sent as the request body. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Body {
}
