package pay.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayResultTest
{
    @Test
    public void statusFromTheTextFormAndFromTheMap()
    {
        assertEquals("9000", new PayResult("resultStatus={9000};memo={};result={partner=\"2088\";success=\"true\"}").getResultStatus());
        assertEquals("6001", new PayResult("resultStatus={6001};memo={操作已经取消。};result={}").getResultStatus());
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", "8000");
        assertEquals("8000", new PayResult(map).getResultStatus());
    }
}
