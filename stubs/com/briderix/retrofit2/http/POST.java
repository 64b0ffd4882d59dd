/*
 * Stand-in for the Retrofit-style network library's @POST (outside code): the path, after the
 * API base URL, that a service method posts to.
 */
package com.briderix.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface POST {
    String value();
}
