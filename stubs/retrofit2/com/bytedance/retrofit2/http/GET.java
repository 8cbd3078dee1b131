package com.bytedance.retrofit2.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in (stubs/retrofit2): sends the request as HTTP GET. */
@Retention(RetentionPolicy.RUNTIME)
public @interface GET {
}
