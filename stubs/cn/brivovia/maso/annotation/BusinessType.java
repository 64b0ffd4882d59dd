/*
 * Stand-in for the maso network client's @BusinessType (outside code): a tag on an API service method.
 */
package cn.brivovia.maso.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BusinessType {
    String value();
}
