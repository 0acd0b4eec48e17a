/*
 * Stand-in for Realm's RealmModule annotation (in-memory, for running under Robolectric).
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the model classes a configuration's module covers.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {

    /**
     * The model classes in this module.
     */
    Class<?>[] classes() default {};
}
