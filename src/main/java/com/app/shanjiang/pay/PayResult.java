/*
 * Reads the resultStatus field from a raw pay result string of key={value} pairs separated by
 * semicolons, such as "resultStatus={9000};result={...};memo={...}". Other keys are matched but
 * ignored, and a null input or a missing key leaves the status null.
 */
package com.app.shanjiang.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝返回结果：resultStatus={9000};result={...};memo={...}
 */
public class PayResult {
    /**
     * Captures a word key and a lazily matched value, which may span lines (DOTALL). The value
     * ends only at a closing brace followed by ";key={" or by an optional ";" and the end of
     * input, so a brace inside a value does not end it early.
     */
    private static final Pattern ITEM = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|;?$)", Pattern.DOTALL);

    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher m = ITEM.matcher(rawResult);
        // Every pair is scanned, so if resultStatus appears more than once the last value wins.
        while (m.find()) {
            String key = m.group(1);
            if ("resultStatus".equals(key)) {
                resultStatus = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
