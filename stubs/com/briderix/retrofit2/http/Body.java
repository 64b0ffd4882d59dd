/*
 * Stand-in for the Retrofit-style network library's @Body (outside code): the parameter sent as
 * the JSON request body.
 */
package com.briderix.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Body {
}
