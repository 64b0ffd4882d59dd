/*
 * Stand-in for the maso network client's @ModelRef (outside code): marks an API model class.
 */
package cn.brivovia.maso.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ModelRef {
}
