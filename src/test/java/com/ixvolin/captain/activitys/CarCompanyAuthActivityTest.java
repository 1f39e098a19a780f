/*
 * Tests the shipping company form. The first submit, with name, address and a signboard picture,
 * goes to the add request. The form then reopens read-only with only the license picture editable,
 * and that submit goes to the edit request. Each successful submit toasts, opens MainActivity and
 * finishes. Bad replies, missing data and a stopped server end with the shared failure check, and
 * validation runs name, address, then picture before anything is sent.
 */
package com.ixvolin.captain.activitys;

import android.view.View;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.bean.LoginBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.ixvolin.captain.fragment.MineFragmentTest.ERROR_PAGE;
import static com.ixvolin.captain.fragment.MineFragmentTest.NO_DATA;
import static com.ixvolin.captain.fragment.MineFragmentTest.assertFailed;
import static com.ixvolin.captain.fragment.MineFragmentTest.pickPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CarCompanyAuthActivityTest extends AppTest {

    /** The form with the company, its address and a signboard picture. */
    private static CarCompanyAuthActivity filled() {
        CarCompanyAuthActivity activity = start(CarCompanyAuthActivity.class);
        type(activity, R.id.etCompany, "长江航运");
        type(activity, R.id.etAddress, "武汉市江岸区");
        // Tapping the signboard area and then pickPicture supplies the signboard image.
        click(activity, R.id.ll_background_signboard);
        pickPicture(activity);
        return activity;
    }

    @Test
    public void firstSubmitAddsTheCompanyAndASecondEditsIt() {
        login();
        CarCompanyAuthActivity activity = filled();
        click(activity, R.id.btn_submit);
        Map<String, String> sent = server.received("user_add_logistics").get(0);
        assertEquals("长江航运", sent.get("name"));
        assertEquals("武汉市江岸区", sent.get("address"));
        assertTrue(sent.get("avatar").endsWith("_avatar"));
        assertEquals("提交成功,请耐心等待", toast());
        assertEquals("1", ((LoginBean) SPUtils.getObject(RuntimeEnvironment.getApplication(), "login_info")).logistics_status);
        String portrait = SPUtils.getString(RuntimeEnvironment.getApplication(), "user_portarit", null);
        assertTrue(portrait.startsWith("file://"));
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Reopened after the add, the company fields are disabled, the license section is shown
        // and the signboard section is hidden.
        CarCompanyAuthActivity again = start(CarCompanyAuthActivity.class);
        assertEquals("长江航运", text(again, R.id.etCompany));
        assertFalse(again.findViewById(R.id.etCompany).isEnabled());
        assertFalse(again.findViewById(R.id.etAddress).isEnabled());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_license).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ll_signboard).getVisibility());
        click(again, R.id.ll_background_license);
        pickPicture(again);
        click(again, R.id.btn_submit);
        sent = server.received("user_edit_logistics").get(0);
        // The edit names the company by the logistics_id held in the server's user record, and
        // sends the new license picture under a name ending in "_business_license".
        assertEquals(server.user(PHONE).get("logistics_id").getAsString(), sent.get("logistics_id"));
        assertTrue(sent.get("business_license").endsWith("_business_license"));
        assertEquals("提交成功,请耐心等待", toast());
        // The edit branch leaves the signboard stored by the first submit.
        assertEquals(portrait, SPUtils.getString(RuntimeEnvironment.getApplication(), "user_portarit", null));
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aBadReplyOrNoServerEndsTheSubmitWithAFailure() {
        login();
        CarCompanyAuthActivity activity = filled();
        // An error page and a reply without data are each answered once, then the server is
        // stopped for one more try; every case must end the submit with a failure and keep the
        // form open.
        for (String body : new String[]{ERROR_PAGE, NO_DATA}) {
            server.answer("user_add_logistics", body);
            click(activity, R.id.btn_submit);
            assertFailed();
        }
        server.stop();
        click(activity, R.id.btn_submit);
        assertFailed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void missingFieldsAndPicturesShowTheirMessages() {
        login();
        // A user who never uploaded, whose record has no license or signboard field.
        server.user(PHONE).remove("logistics_business_license");
        server.user(PHONE).remove("logistics_avatar");
        CarCompanyAuthActivity activity = start(CarCompanyAuthActivity.class);
        click(activity, R.id.btn_submit);
        assertEquals("公司名称不能为空!", toast());
        type(activity, R.id.etCompany, "长江航运");
        click(activity, R.id.btn_submit);
        assertEquals("公司地址不能为空", toast());
        type(activity, R.id.etAddress, "武汉市江岸区");
        click(activity, R.id.btn_submit);
        // With name and address set, the add path stops at the missing signboard picture.
        assertEquals("请上传公司头像!", toast());

        // With logistics status "2" the form opens on the edit path, whose submit without a
        // picture asks for a photo; neither request is sent in this test.
        server.user(PHONE).addProperty("logistics_status", "2");
        CarCompanyAuthActivity edit = start(CarCompanyAuthActivity.class);
        click(edit, R.id.btn_submit);
        assertEquals("请选择照片!", toast());
        assertTrue(server.received("user_add_logistics").isEmpty() && server.received("user_edit_logistics").isEmpty());
    }
}
