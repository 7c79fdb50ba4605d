// Stand-in for LitePal (org.litepal, not served by the registry): the column annotation of the model fields.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** The field is not stored. */
    boolean ignore() default false;

    /** The DEFAULT of the column when the table is made. */
    String defaultValue() default "";
}
