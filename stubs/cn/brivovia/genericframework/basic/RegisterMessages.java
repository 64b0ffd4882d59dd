// Stand-in for the maker's generic framework (cn.brivovia.genericframework): the message names a controller handles,
// given as value (also the bare form) or as messages.
package cn.brivovia.genericframework.basic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RegisterMessages {
    String[] value() default {};

    String[] messages() default {};
}
