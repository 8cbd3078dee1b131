package com.bytedance.retrofit2.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in (stubs/retrofit2): the argument is the request's full address. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Url {
}
