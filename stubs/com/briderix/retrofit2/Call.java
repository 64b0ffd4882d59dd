/*
 * Stand-in for the Retrofit-style network library's Call (outside code): a request that delivers
 * its reply to a Callback. The maso client's cn.brivovia.maso.api.Call is the one implementation.
 */
package com.briderix.retrofit2;

public interface Call<T> {
    void enqueue(Callback<T> callback);
}
