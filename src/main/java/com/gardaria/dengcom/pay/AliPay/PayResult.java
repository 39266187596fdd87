package com.gardaria.dengcom.pay.AliPay;

/**
 * The result string that PayTask.pay returns, in the Alipay SDK's form
 * resultStatus={9000};memo={...};result={...}. A missing part reads as null.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus={", rawResult.indexOf("}", rawResult.indexOf("resultStatus={")));
		// result is the last part and may itself hold braces, so it runs to the last "}".
		result = getValue(rawResult, "result={", rawResult.lastIndexOf("}"));
	}

	private String getValue(String rawResult, String key, int end) {
		int start = rawResult.indexOf(key);
		if (start < 0) {
			return null;
		}
		start += key.length();
		if (end < start) {
			return null;
		}
		return rawResult.substring(start, end);
	}

	/** 支付状态码：9000 成功，8000 处理中，其他为失败 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
