package com.bytedance.retrofit2.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in (stubs/retrofit2): each HeaderItem in the list is sent as a header. */
@Retention(RetentionPolicy.RUNTIME)
public @interface HeaderList {
}
