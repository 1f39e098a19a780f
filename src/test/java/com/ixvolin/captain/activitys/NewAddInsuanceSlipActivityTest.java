/*
 * Tests the cargo insurance form. It covers how the form fills from an order, and how the end
 * city, date and insurance type pickers feed back into it. It also checks how the premium follows
 * type, amount and transport choice, and what goes to insure_create before payment opens. tapRow
 * and answer let a test drive a screen started for result: answer takes the caller's next started
 * intent, runs it through fill, and hands the result back. order builds an order whose single ship
 * has a captain as driver, and the form copies these into its fields.
 */
package com.ixvolin.captain.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.bean.EmptyVehicleBean;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.MyCaptainBean;
import com.ixvolin.captain.bean.OrderBean;
import com.ixvolin.captain.bean.OwnCarBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.ixvolin.captain.activitys.ShipTradingActivityTest.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewAddInsuanceSlipActivityTest extends AppTest {

    /** Taps row i of a ListView as the user would. */
    static void tapRow(Activity activity, int id, int i) {
        // The row view comes from the adapter rather than the list's children, so rows not laid
        // out can be tapped; position and id are both i.
        ListView list = (ListView) activity.findViewById(id);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        settle();
    }

    /** Runs the screen a caller started for result, lets fill answer, and hands its result back. */
    static <T extends Activity> T answer(Activity caller, java.util.function.Function<Intent, T> fill) {
        // Must follow the click that started the screen, since it takes the caller's latest
        // started intent.
        Intent started = nextStarted(caller);
        T child = fill.apply(started);
        // The started intent is passed back so the shadow can find the request it was started with
        // and deliver the result to it.
        shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
        return child;
    }

    /** Picks row of the insurance types for form (0: 基本险 5, 1: 综合险 3). */
    private static void chooseType(Activity form, int row) {
        // The type row starts the picker for result; answer runs it, taps the row and returns the
        // choice to the form.
        click(form, R.id.ll_insurance_type);
        answer(form, i -> {
            ChooseInsuranceTypeActivity c = start(ChooseInsuranceTypeActivity.class, i);
            tapRow(c, R.id.lv_choose, row);
            return c;
        });
    }

    private static OrderBean order() {
        OrderBean order = new OrderBean();
        EmptyVehicleBean ship = new EmptyVehicleBean();
        ship.ship_number = "鄂A1234";
        // MyCaptain is an inner class, so it is created through a MyCaptainBean instance.
        ship.driver = new MyCaptainBean().new MyCaptain();
        ship.driver.user_name = "张船长";
        ship.driver.phone = "13900000002";
        order.ship_list = new ArrayList<>();
        order.ship_list.add(ship);
        order.order_number = "D100";
        order.goods_name = "钢材";
        order.meter = 500;
        order.begin_province = "湖北省";
        order.begin_city = "武汉市";
        order.begin_area = "江岸区";
        order.loading_time = "0";
        return order;
    }

    /**
     * Opens the form without an order, carrying only a type label and the type code the premium
     * depends on.
     */
    private NewAddInsuanceSlipActivity form(String type) {
        return start(NewAddInsuanceSlipActivity.class, new Intent().putExtra("insurance_type_str", "险").putExtra("insurance_type_i", type));
    }

    @Test
    public void orderPolicyIsPricedCreatedAndLeadsToUnpaidPayment() {
        login();
        // The insurance list passes the order on; its row 0 starts the form with type 5.
        NewInsuranceActivity list = start(NewInsuranceActivity.class, new Intent().putExtra("order_info", order()));
        tapRow(list, R.id.lv_insurances, 0);
        Intent next = nextStarted(list);
        assertEquals("5", next.getStringExtra("insurance_type_i"));
        NewAddInsuanceSlipActivity form = start(NewAddInsuanceSlipActivity.class, next);
        // The captain name and ship number come from the order's first ship. The start city joins
        // province, city and area with spaces.
        assertEquals("张船长", text(form, R.id.et_captain_name));
        assertEquals("鄂A1234", text(form, R.id.et_ship_number));
        assertEquals("湖北省 武汉市 江岸区", text(form, R.id.tv_begin_city));

        click(form, R.id.ll_end_city);
        answer(form, i -> {
            ChooseCitysActivity c = start(ChooseCitysActivity.class, i);
            // The city picker goes three levels deep, and tapping row 0 at each level yields 北京市
            // 市辖区 东城区.
            for (int level = 0; level < 3; level++) {
                tapRow(c, R.id.lv_choose, 0);
            }
            return c;
        });
        assertEquals("北京市 市辖区 东城区", text(form, R.id.tv_end_city));
        click(form, R.id.ll_deliver_goods_time);
        // Confirms whatever the date picker shows, so only the shape of the chosen time is
        // checked.
        clickText(form.getWindow().getDecorView(), "确定");
        String day = text(form, R.id.tv_deliver_goods_time);
        assertTrue(day, day.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // Switching to 综合险 hides the goods-type row, as checked in the premium test. Switching
        // back to 基本险 must show it again.
        chooseType(form, 1);
        chooseType(form, 0);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_hwlx).getVisibility());
        type(form, R.id.et_amount, "100");
        // Transport b gives rate 0.3. The asserted numbers fit amount × rate × 10, so 100 × 0.3 ×
        // 10 = 300.000.
        click(form, R.id.ll_yslx_b);
        assertEquals("300.000", text(form, R.id.tv_baofei));
        type(form, R.id.et_toubaoren_name, "甲公司");
        type(form, R.id.et_beibaoren, "乙公司");
        type(form, R.id.et_packaging, "捆");
        type(form, R.id.et_num, "20");
        form.findViewById(R.id.cb_agreement).performClick();
        click(form, R.id.btn_apply_insurance);

        // The request carries premium, amount, rate, type 5, transport b, plus_type and the order
        // number. Weight is the order's meter 500 written as a double.
        Map<String, String> sent = server.received("insure_create").get(0);
        assertEquals("300.000 100 0.3 5 b 2 D100 500.0", String.join(" ", sent.get("money"), sent.get("charge"), sent.get("rate"),
                sent.get("insurance_type"), sent.get("transport_type"), sent.get("plus_type"), sent.get("order_number"), sent.get("weight")));
        // end is the picked city text, and starttime is the picked time exactly as shown.
        assertEquals("北京市 市辖区 东城区|" + day + "|鄂A1234", sent.get("end") + "|" + sent.get("starttime") + "|" + sent.get("car_license"));
        // The nid the server gave the new policy becomes the order number handed to payment.
        String nid = server.records(PHONE, "insure_list").get(0).get("nid").getAsString();
        Intent pay = nextStarted(form);
        assertEquals(TopayActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen receives that nid, the premium and order_mode 4, and sends the same
        // order_mode to balance_payment.
        assertEquals(nid + " 300.000 4", pay.getStringExtra("order_number") + " " + pay.getStringExtra("pay_money") + " " + pay.getStringExtra("order_mode"));
        assertTrue(form.isFinishing());

        TopayActivity topay = start(TopayActivity.class, pay);
        click(topay, R.id.bt_pay);
        assertEquals("4", server.received("balance_payment").get(0).get("order_mode"));
        // Here the balance payment ends in a dialog saying payment is unfinished, and the payment
        // screen stays open.
        assertTrue(dialogText(), dialogText().contains("支付未完成"));
        assertFalse(topay.isFinishing());
    }

    @Test
    public void editedWeightOfAnOrdersVehicleIsSent() {
        LoginBean bean = login();
        // The driver role is saved under login_info before the form opens; the order also carries
        // one car.
        bean.role = "driver";
        SPUtils.saveObject(RuntimeEnvironment.getApplication(), "login_info", bean);
        OrderBean order = order();
        OwnCarBean car = new OwnCarBean();
        car.driver_name = "王司机";
        car.driver_phone = "13900000003";
        car.license_plate = "鄂A5678";
        order.car_list = new ArrayList<>(List.of(car));
        NewAddInsuanceSlipActivity form = start(NewAddInsuanceSlipActivity.class, new Intent().putExtra("order_info", order)
                .putExtra("insurance_type_str", "险").putExtra("insurance_type_i", "5"));
        // Weight fills from the order's meter with a 吨 suffix. The edited text is sent exactly as
        // typed, suffix included.
        assertEquals("500.0吨", text(form, R.id.et_weight));
        type(form, R.id.et_weight, "450吨");
        type(form, R.id.et_amount, "1");
        click(form, R.id.ll_yslx_a);
        for (int id : new int[]{R.id.et_toubaoren_name, R.id.et_beibaoren, R.id.et_packaging, R.id.et_num}) {
            type(form, id, "1");
        }
        ((TextView) form.findViewById(R.id.tv_end_city)).setText("乙");
        ((TextView) form.findViewById(R.id.tv_deliver_goods_time)).setText("2024-01-01 08:00");
        form.findViewById(R.id.cb_agreement).performClick();
        click(form, R.id.btn_apply_insurance);
        assertEquals("450吨", server.received("insure_create").get(0).get("weight"));
    }

    @Test
    public void premiumFollowsTypeCapAndMinimum() {
        login();
        NewAddInsuanceSlipActivity form = form("5");
        // With amount 0.2 at rate 0.25, 0.2 × 0.25 × 10 = 0.5, which is raised to the minimum
        // premium 1.000.
        type(form, R.id.et_amount, "0.2");
        click(form, R.id.ll_yslx_a);
        assertEquals("0.25 1.000", text(form, R.id.tv_feilu) + " " + text(form, R.id.tv_baofei));
        chooseType(form, 1);
        assertEquals("国内水路、陆路货运综合险", text(form, R.id.tv_insurance_type));
        assertEquals(View.GONE, form.findViewById(R.id.ll_hwlx).getVisibility());
        // For type 3, an amount over 500 is refused with a toast and reset to 500, giving 500 ×
        // 0.5 × 10 = 2500.000.
        type(form, R.id.et_amount, "600");
        assertEquals("请输入小于500的金额", toast());
        assertEquals("500 0.5 2500.000", text(form, R.id.et_amount) + " " + text(form, R.id.tv_feilu) + " " + text(form, R.id.tv_baofei));

        NewInsuranceActivity list = start(NewInsuranceActivity.class);
        // From the list, row 0 prices at rate 0.25 and row 1 at rate 0.5 under transport a, so
        // amount 10 gives 25.000 and 50.000.
        for (int row = 0; row < 2; row++) {
            tapRow(list, R.id.lv_insurances, row);
            NewAddInsuanceSlipActivity f = start(NewAddInsuanceSlipActivity.class, nextStarted(list));
            type(f, R.id.et_amount, "10");
            click(f, R.id.ll_yslx_a);
            assertEquals(row == 0 ? "25.000" : "50.000", text(f, R.id.tv_baofei));
        }
    }

    @Test
    public void formChecksLinksAndExpiredLogin() {
        LoginBean bean = login();
        NewAddInsuanceSlipActivity form = form("5");
        // Each step fixes the fault behind the previous toast and taps apply again. The toasts
        // therefore show the order of the checks: transport type, empty amount, zero amount,
        // applicant, insured, captain.
        String[][] steps = {{"", "请选择运输类型!"}, {"yslx", "投保金额不能为空!"}, {"0", "请填写有效金额!"},
                {"1", "请输入投保人姓名!"}, {"applicant", "请输入被投保人姓名!"}, {"insured", "船长不能为空!"}};
        for (String[] s : steps) {
            if (s[0].equals("yslx")) {
                click(form, R.id.ll_yslx_a);
            } else if (s[0].equals("applicant")) {
                type(form, R.id.et_toubaoren_name, "甲");
            } else if (s[0].equals("insured")) {
                type(form, R.id.et_beibaoren, "乙");
            } else if (!s[0].isEmpty()) {
                type(form, R.id.et_amount, s[0]);
            }
            click(form, R.id.btn_apply_insurance);
            assertEquals(s[1], toast());
        }
        type(form, R.id.et_captain_name, "张");
        type(form, R.id.et_captain_phone, "139");
        type(form, R.id.et_ship_number, "鄂A1");
        type(form, R.id.et_goods_name, "煤");
        type(form, R.id.et_packaging, "散");
        type(form, R.id.et_num, "1");
        // With captain, ship, goods and packing filled, the start city is the next check, and no
        // request has gone out yet.
        click(form, R.id.btn_apply_insurance);
        assertEquals("请选择起运地!", toast());
        assertTrue(server.received("insure_create").isEmpty());

        click(form, R.id.tv_notice);
        assertEquals("http://shipping.example/protocol/insure_clause.html", nextStarted(form).getStringExtra("url"));
        click(form, R.id.tv_insurance_rules);
        assertEquals("http://shipping.example/protocol/insure_type.html", nextStarted(form).getStringExtra("url"));

        // A fresh form reads the expired token saved here. A fully filled apply then toasts for a
        // new login, starts LoginActivity and finishes the form.
        bean.token = "expired";
        SPUtils.saveObject(form, "login_info", bean);
        form = form("5");
        type(form, R.id.et_amount, "1");
        click(form, R.id.ll_yslx_a);
        for (int id : new int[]{R.id.et_toubaoren_name, R.id.et_beibaoren, R.id.et_captain_name, R.id.et_captain_phone,
                R.id.et_ship_number, R.id.et_goods_name, R.id.et_packaging, R.id.et_num, R.id.et_weight}) {
            type(form, id, "1");
        }
        ((TextView) form.findViewById(R.id.tv_begin_city)).setText("甲");
        ((TextView) form.findViewById(R.id.tv_end_city)).setText("乙");
        ((TextView) form.findViewById(R.id.tv_deliver_goods_time)).setText("2024-01-01 08:00");
        // Cities and time are set as plain text, skipping their pickers.
        form.findViewById(R.id.cb_agreement).performClick();
        click(form, R.id.btn_apply_insurance);
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals(LoginActivity.class.getName(), nextStarted(form).getComponent().getClassName());
        assertTrue(form.isFinishing());
    }
}
