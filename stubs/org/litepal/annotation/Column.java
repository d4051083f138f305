// Stand-in for LitePal's org.litepal.annotation.Column: column constraints read when a table is created.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * The column gets a UNIQUE constraint, so a save() that repeats a stored value fails.
     */
    boolean unique() default false;

    /**
     * Column default, used when the field is null at insert time. Empty means no default.
     */
    String defaultValue() default "";
}
