package com.cylelin.android.gpstracker.mvp.model;

/**
 * Posted on the event bus when a user was edited or deleted.
 */
public class UserEvent {

    private final OBJECT_OPERATION operation;
    private final User user;

    public UserEvent(OBJECT_OPERATION operation, User user) {
        this.operation = operation;
        this.user = user;
    }

    public OBJECT_OPERATION getOperation() { return operation; }
    public User getUser() { return user; }
}
