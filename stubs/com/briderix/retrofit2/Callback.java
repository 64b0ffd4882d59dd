/*
 * Stand-in for the Retrofit-style network library's Callback (outside code).
 */
package com.briderix.retrofit2;

public interface Callback<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
