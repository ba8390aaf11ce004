package com.cylelin.android.gpstracker.utils;

import com.mobsandgeeks.saripaar.AnnotationRule;

import java.util.regex.Pattern;

/**
 * Accepts what the server accepts as a login: an email address, or a user name of at least four
 * letters, digits, dots, dashes or underscores.
 */
public class EmailValidatorRule extends AnnotationRule<EmailValidator, String> {

    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    private static final Pattern USER_NAME = Pattern.compile("[A-Za-z0-9._-]{4,}");

    protected EmailValidatorRule(EmailValidator emailValidator) {
        super(emailValidator);
    }

    @Override
    public boolean isValid(String text) {
        String value = text == null ? "" : text.trim();
        return EMAIL.matcher(value).matches() || USER_NAME.matcher(value).matches();
    }
}
