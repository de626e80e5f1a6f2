/*
 * Runtime annotations that DBTable reads by reflection to map a model class to a table and its
 * fields to columns.
 */
package com.lanrevia.talkiteazykr.lite.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a model to its table: Table names the table, Id and Field name a column (the field's own
 * name when value is empty).
 */
public class Annotation {

    /**
     * RUNTIME retention lets DBTable's reflection see these annotations; with a shorter retention,
     * table() would get null from getAnnotation.
     */
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
    public @interface Table {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD)
    public @interface Id {
        String value() default "";
    }

    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD)
    public @interface Field {
        String value() default "";
    }
}
