package com.cylelin.android.gpstracker.utils;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Saripaar rule for a login name: an email address or a user name (see EmailValidatorRule).
 * Custom annotations count only once registered: Validator.registerAnnotation(EmailValidator.class).
 */
@ValidateUsing(EmailValidatorRule.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EmailValidator {

    int sequence() default -1;

    int messageResId() default -1;

    String message() default "Invalid email or user name";
}
