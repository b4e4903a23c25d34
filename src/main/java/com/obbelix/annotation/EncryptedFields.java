package com.obbelix.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the JSON fields of a response model that the server sends encrypted.
 * BBObjectRequest decrypts them before parsing; asString[i] keeps field i a string,
 * otherwise its decrypted text is parsed as JSON.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EncryptedFields {
    String[] fields();

    boolean[] asString() default {};
}
