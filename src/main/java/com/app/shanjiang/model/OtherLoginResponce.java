/*
 * Wraps a LoginResponce payload in data, next to whatever BaseBean supplies.
 */
package com.app.shanjiang.model;

public class OtherLoginResponce extends BaseBean {


    private LoginResponce data;

    public LoginResponce getData() {
        return data;
    }

    public void setData(LoginResponce data) {
        this.data = data;
    }
}
