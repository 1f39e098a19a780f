/*
 * Checks the reference price screen, opened from the trading screen's price link. It makes one
 * list request and splits the reply into a sand list built from key "a" and a stone list built
 * from key "b".
 */
package com.ixvolin.captain.activitys;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ActivityReferencePriceTest extends AppTest {

    /**
     * Builds one reply row; its three keys are the columns each list row shows, in the order spec,
     * place, price.
     */
    private static Map<String, String> spec(String spec, String place, String price) {
        return Map.of("spec", spec, "place", place, "price", price);
    }

    @Test
    public void showsSandAndStonePricesFromOneRequest() {
        String token = login().token;
        // Each list opens with an all-empty row; the checks below only need the named rows and the
        // sand list's leading column heading.
        server.set("reference_price_list", Map.of(
                "a", List.of(spec("", "", ""), spec("中砂", "湘江", "55"), spec("粗砂", "赣江", "62")),
                "b", List.of(spec("", "", ""), spec("碎石1-3", "九江", "78"), spec("瓜子片", "黄石", "85"))));
        HuowuTradingActivity trading = start(HuowuTradingActivity.class);
        click(trading, R.id.tv_ckjg);
        ActivityReferencePrice prices = start(ActivityReferencePrice.class, nextStarted(trading));

        Map<String, String> sent = server.received("reference_price_list").get(0);
        assertEquals(token, sent.get("token"));
        assertEquals("1", sent.get("page"));
        assertEquals("20", sent.get("page_size"));
        String sand = texts(prices.findViewById(R.id.list_sand));
        String stone = texts(prices.findViewById(R.id.list_stone));
        assertTrue(sand, sand.startsWith("规格 产地 参考价格(元/吨)") && sand.contains("中砂 湘江 55") && sand.contains("粗砂 赣江 62"));
        // Finding no sand row in the stone list shows that the two keys feed separate lists and
        // are not merged.
        assertTrue(stone, stone.contains("碎石1-3 九江 78") && stone.contains("瓜子片 黄石 85") && !stone.contains("中砂"));
    }
}
