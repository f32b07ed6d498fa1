package com.example.red_flower.util.pay;

import java.util.Map;

/**
 * The result map of an Alipay authorization: resultStatus, and result_code read from the
 * "key=value&amp;..." result text (with its values' quotes or brackets removed when asked).
 */
public class AuthResult {
    private final String resultStatus;
    private final String result;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        if (result != null) {
            // A null result or no "result_code=" pair leaves resultCode null. If several pairs
            // match, the last one wins.
            for (String pair : result.split("&")) {
                if (pair.startsWith("result_code=")) {
                    resultCode = pair.substring("result_code=".length());
                    if (removeBrackets) {
                        // For example, result_code="200" becomes 200 here and stays "\"200\"" when
                        // removeBrackets is false.
                        resultCode = resultCode.replace("\"", "").replace("{", "").replace("}", "");
                    }
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};result={" + result + "}";
    }
}
