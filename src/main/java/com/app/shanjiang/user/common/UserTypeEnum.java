/*
 * Maps an integer user type to a constant. genderOfValue scans all constants and falls back to
 * NEW, so 1 gives OLD and 5 gives NEW.
 */
package com.app.shanjiang.user.common;

public enum UserTypeEnum {
    UNKNOWN(-1),
    NEW(0),
    OLD(1);

    private Integer value;

    private UserTypeEnum(int value) {
        this.value = value;
    }

    public static UserTypeEnum genderOfValue(int userType) {
        UserTypeEnum[] values = UserTypeEnum.values();
        for (UserTypeEnum value : values) {
            if (value.getValue().equals(userType)) {
                return value;
            }
        }
        return NEW;
    }

    public Integer getValue() {
        return value;
    }
}
