package pay.util;

import java.util.Map;

/**
 * Alipay's pay result status ("9000" paid, "8000" being processed, others failed), read from the
 * SDK's result map.
 */
public class PayResult
{
    private String resultStatus;

    public PayResult(Map<String, String> rawResult)
    {
        if (rawResult != null)
            resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus()
    {
        return resultStatus;
    }
}
