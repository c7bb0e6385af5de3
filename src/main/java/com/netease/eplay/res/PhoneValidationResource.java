package com.netease.eplay.res;

/**
 * The string array of patterns a phone number must match.
 */
public final class PhoneValidationResource {

    public static int eplay_phone_number_validation = ResourceIdHelper.getResourceId("eplay_phone_number_validation", "array");
}
