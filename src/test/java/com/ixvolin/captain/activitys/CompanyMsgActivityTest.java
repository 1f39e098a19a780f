/*
 * Tests the company details form. The title-bar submit first requires the licence picture and then
 * the signboard picture. A full submit sends the company with both file references, stores the
 * name on the user, returns result code 1004 and closes the screen. The second test submits
 * against an error reply, an empty reply and then a stopped server. Each must end as a failure
 * that hides the progress bar and leaves the form open.
 */
package com.ixvolin.captain.activitys;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;

import org.junit.Test;

import java.util.Map;

import static com.ixvolin.captain.fragment.MineFragmentTest.ERROR_PAGE;
import static com.ixvolin.captain.fragment.MineFragmentTest.NO_DATA;
import static com.ixvolin.captain.fragment.MineFragmentTest.assertFailed;
import static com.ixvolin.captain.fragment.MineFragmentTest.pickPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompanyMsgActivityTest extends AppTest {

    @Test
    public void licenceAndSignboardAreRequiredAndSentWithTheCompany() {
        login();
        CompanyMsgActivity activity = start(CompanyMsgActivity.class);
        type(activity, R.id.etCompany, "长江航运");
        type(activity, R.id.etAddress, "武汉市江岸区");
        click(activity, R.id.rl_titleRight);
        assertEquals("请上传营业执照文件!", toast());
        // Tapping the licence row and picking a picture fills the first required file, so the next
        // submit moves on to the signboard check.
        click(activity, R.id.rlLicense);
        pickPicture(activity);
        click(activity, R.id.rl_titleRight);
        assertEquals("请上传公司牌匾文件!", toast());
        click(activity, R.id.rlSignboard);
        pickPicture(activity);
        assertEquals("已修改", text(activity, R.id.tvSignboard));
        click(activity, R.id.rl_titleRight);
        Map<String, String> sent = server.received("user_add_logistics").get(0);
        assertEquals("长江航运", sent.get("name"));
        // The sent file values are checked only by their suffix, which names the field each one
        // belongs to.
        assertTrue(sent.get("business_license").endsWith("_business_license"));
        assertTrue(sent.get("tablets").endsWith("_tablets"));
        assertEquals("长江航运", server.user(PHONE).get("logistics_name").getAsString());
        assertEquals(1004, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBadReplyOrNoServerEndsTheSubmitWithAFailure() {
        login();
        CompanyMsgActivity activity = start(CompanyMsgActivity.class);
        type(activity, R.id.etCompany, "长江航运");
        type(activity, R.id.etAddress, "武汉市江岸区");
        click(activity, R.id.rlLicense);
        pickPicture(activity);
        click(activity, R.id.rlSignboard);
        pickPicture(activity);
        // Two passes: the first submits with the licence and signboard only, and the second after
        // also picking an avatar. Both upload shapes meet each failing reply.
        for (int files = 2; files <= 3; files++) {
            if (files == 3) {
                click(activity, R.id.rlCompanyAvatar);
                pickPicture(activity);
            }
            // Each body is set as the reply to the next submit, and each must be reported as a
            // failure.
            for (String body : new String[]{ERROR_PAGE, NO_DATA}) {
                server.answer("user_add_logistics", body);
                click(activity, R.id.rl_titleRight);
                assertFailed();
            }
        }
        // With the server stopped the request cannot connect, which is the third kind of failure.
        server.stop();
        click(activity, R.id.rl_titleRight);
        assertFailed();
        // After a failure the progress bar must be hidden again and the form kept for another try.
        assertFalse(activity.findViewById(R.id.pb).isShown());
        assertFalse(activity.isFinishing());
    }
}
