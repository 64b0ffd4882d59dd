/*
 * Stand-in for the Retrofit-style network library's Response (outside code): the mapped reply.
 */
package com.briderix.retrofit2;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
