/*
 * Parses a semicolon-separated payment result string into its status and result values. Any other
 * key, such as memo, is dropped, and a null input leaves both fields null.
 */
package com.selnelix.deliwallet.pay;

/**
 * 支付宝同步返回的结果：resultStatus={9000};result={...};memo={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus={")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result={")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        // Skips the key plus "={", then drops one trailing brace: "resultStatus={9000}" skips 14
        // characters, leaving "9000}", then "9000".
        String value = content.substring(key.length() + 2);
        return value.endsWith("}") ? value.substring(0, value.length() - 1) : value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
