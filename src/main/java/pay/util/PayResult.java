package pay.util;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay's pay result status ("9000" paid, "8000" being processed, others failed), read from the
 * SDK's result map or from its text form "resultStatus={..};memo={..};result={..}".
 */
public class PayResult
{
    private String resultStatus;

    public PayResult(Map<String, String> rawResult)
    {
        if (rawResult != null)
            resultStatus = rawResult.get("resultStatus");
    }

    public PayResult(String rawResult)
    {
        if (TextUtils.isEmpty(rawResult))
            return;
        for (String part : rawResult.split(";"))
        {
            if (part.startsWith("resultStatus={"))
                resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
        }
    }

    public String getResultStatus()
    {
        return resultStatus;
    }
}
