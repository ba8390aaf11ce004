package com.cylelin.android.gpstracker.mvp.model;

/**
 * The tiers of managers, stored in a user's "userType" attribute (distributors carry the
 * distributor flag instead).
 */
public enum USER_TYPE {
    DEALER, SUB_DEALER
}
