/*
 * Lists the eleven keypad keys, each with its type and the text it adds. del has type DELETE and
 * an empty value, and no constant uses the CLEAR type.
 */
package com.galdarix.rrs.driver.utils;

/**
 * The keys of the pay-password keypad: ten digits and delete.
 */
public enum PayKey {
    zero(KeyType.DIGIT, "0"), one(KeyType.DIGIT, "1"), two(KeyType.DIGIT, "2"), three(KeyType.DIGIT, "3"),
    four(KeyType.DIGIT, "4"), five(KeyType.DIGIT, "5"), sex(KeyType.DIGIT, "6"), seven(KeyType.DIGIT, "7"),
    eight(KeyType.DIGIT, "8"), nine(KeyType.DIGIT, "9"), del(KeyType.DELETE, "");

    public enum KeyType {
        DIGIT, DELETE, CLEAR
    }

    public final KeyType type;
    public final String value;

    PayKey(KeyType type, String value) {
        this.type = type;
        this.value = value;
    }
}
