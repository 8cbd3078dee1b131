package com.bytedance.retrofit2;

import java.io.IOException;

/** Stand-in (stubs/retrofit2): one request, sent on the calling thread by execute. */
public interface Call<T> {
    T execute() throws IOException;
}
