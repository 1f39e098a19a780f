/*
 * Exercises adding a ship. The form's rows are filled, and each certificate row opens
 * ChoosePicActivity, which opens PhotoActivity for camera or album photos. The chosen pictures
 * come back to the form as a result with code 121. Robolectric does not deliver results between
 * activities started this way, so the helpers hand a screen's result code and intent back to its
 * starter by hand. The shared fake server records every upload and create request, and the tests
 * read these back to check upload order, certificate name arrays, the fields sent, and that
 * invalid input sends nothing.
 */
package com.ixvolin.captain.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.PicBean;
import com.ixvolin.captain.bean.VehicleBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddVehicleActivityTest extends AppTest {

    /**
     * Each form row is an included layout whose value sits in its own tv_value view, so reading
     * and typing go through that inner TextView.
     */
    private static TextView row(Activity activity, int id) {
        return (TextView) activity.findViewById(id).findViewById(R.id.tv_value);
    }

    /**
     * Writes a blank 60x40 bitmap as a quality-90 JPEG into the cache directory and returns its
     * absolute path; reusing a name overwrites the earlier file.
     */
    private static String photo(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    private static void fill(AddVehicleActivity add) {
        row(add, R.id.ic_ship_id).setText("鄂A1234");
        row(add, R.id.ic_operator).setText("王船东");
        row(add, R.id.ic_full_load).setText("800");
        row(add, R.id.ic_ship_lenght).setText("52");
        row(add, R.id.ic_ship_with).setText("11");
        row(add, R.id.ic_draft).setText("3.5");
        // Item 0 of the type dialog and item 2 of the cab dialog are what the create request later
        // carries as the type and cab values checked in the first test.
        click(add, R.id.ic_ship_type);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(add, R.id.ic_cab);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        click(add, R.id.ic_make_date);
        // Of every view in the window that carries the confirm text, the last one found is clicked
        // to close the date picker.
        ArrayList<View> ok = new ArrayList<>();
        add.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(ok.size() - 1).performClick();
    }

    /** Opens a certificate row's photo screen, adds photos through PhotoActivity and uploads them. */
    private static Intent certificate(AddVehicleActivity add, int rowId, boolean camera) throws IOException {
        // The row tap starts ChoosePicActivity; its intent is kept because the form's result must
        // be delivered against it.
        click(add, rowId);
        Intent chooseIntent = nextStarted(add);
        ChoosePicActivity choose = start(ChoosePicActivity.class, chooseIntent);
        GridView grid = choose.findViewById(R.id.gv_gridview);
        // Tapping the first grid cell starts PhotoActivity.
        grid.performItemClick(null, 0, 0);
        Intent photoIntent = nextStarted(choose);
        assertEquals(20, photoIntent.getIntExtra("content", 0));
        PhotoActivity photo = start(PhotoActivity.class, photoIntent);
        if (camera) {
            // With external storage marked mounted, a capture result carrying no data leads the
            // photo screen to start a crop, whose result holds a 50x50 bitmap under "data".
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            click(photo, R.id.tv_take_photo);
            Intent capture = nextStarted(photo);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            shadowOf(photo).receiveResult(capture, Activity.RESULT_OK, null);
            Intent crop = nextStarted(photo);
            shadowOf(photo).receiveResult(crop, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
            // The photo screen's result code and intent are forwarded to the picker by hand.
            shadowOf(choose).receiveResult(photoIntent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        } else {
            click(photo, R.id.tv_album);
            // Two real JPEG files are picked, so the album path yields two pictures for this
            // certificate.
            ArrayList<String> picked = new ArrayList<>(List.of(photo("a.jpg"), photo("b.jpg")));
            shadowOf(photo).receiveResult(nextStarted(photo), Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        }
        // Either path finishes PhotoActivity once it has a picture.
        assertTrue(photo.isFinishing());
        click(choose, R.id.bt_commit);
        // Committing uploads the pictures and closes the picker with result code 121, which the
        // form then receives against the intent it started.
        assertEquals(121, shadowOf(choose).getResultCode());
        shadowOf(add).receiveResult(chooseIntent, 121, shadowOf(choose).getResultIntent());
        return shadowOf(choose).getResultIntent();
    }

    @Test
    public void addsAShipWithItsCertificatesAndTheListShowsIt() throws IOException {
        login();
        // Camera and storage permissions are granted before any screen asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VehicleActivity list = start(VehicleActivity.class, new Intent().putExtra("type", "1"));
        // Waiting lets the list screen's first load run before the title button is tapped.
        pass(2000);
        click(list, R.id.rl_titleRight);
        Intent addIntent = nextStarted(list);
        AddVehicleActivity add = start(AddVehicleActivity.class, addIntent);
        fill(add);
        click(add, R.id.ic_start_city);
        // Confirming the city dialog without changing it sets the start city that the create
        // request is checked against below.
        clickDialog("确定");
        // Album path: two photos for the survey certificate, uploaded first.
        certificate(add, R.id.ic_ship_survey, false);
        // The picked photos are sent from compressed copies and stay as they were.
        assertArrayEquals(Files.readAllBytes(Paths.get(photo("same.jpg"))),
                Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg").toPath()));
        // Camera path: one cropped photo for the nationality certificate, uploaded third.
        certificate(add, R.id.ic_guoji_card, true);
        assertEquals("已选择", row(add, R.id.ic_ship_survey).getText().toString());

        click(add, R.id.bt_commit);
        assertEquals("添加成功", toast());
        List<Map<String, String>> uploads = server.received("ship_pic_upload");
        // Three uploads in all: the two survey photos, then the one nationality photo.
        assertEquals(3, uploads.size());
        assertEquals("inspection_book", uploads.get(0).get("types"));
        assertEquals("nationality_certificate", uploads.get(2).get("types"));
        Map<String, String> sent = server.received("ship_create").get(0);
        // The create request names each certificate's photos as a JSON string array of the upload
        // replies' pic_name values, in upload order, e.g. two names for the survey certificate and
        // one for nationality.
        assertEquals("[\"" + uploads.get(0).get("pic_name") + "\",\"" + uploads.get(1).get("pic_name") + "\"]",
                sent.get("inspection_book"));
        assertEquals("[\"" + uploads.get(2).get("pic_name") + "\"]", sent.get("nationality_certificate"));
        assertEquals("52", sent.get("long"));
        assertEquals("散货船", sent.get("type"));
        assertEquals("behind", sent.get("cab"));
        // The manufacturing date is sent as eight digits with no separators.
        assertTrue(sent.get("manufacturing_date").matches("\\d{8}"));
        assertTrue(sent.get("ship_start").startsWith("杭州"));

        // Result code 10010 tells the list screen to reload; forwarding it and waiting shows the
        // new ship as the list's only row.
        assertEquals(10010, shadowOf(add).getResultCode());
        shadowOf(list).receiveResult(addIntent, 10010, null);
        pass(2000);
        ListView lv = list.findViewById(R.id.mListView);
        assertEquals(1, lv.getCount());
        assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("鄂A1234"));
    }

    @Test
    public void cancelledCameraCropsNothingAndAFailedUploadStopsTheProgress() throws IOException {
        LoginBean bean = login();
        // Saving the login with an expired token makes the server refuse the upload, which drives
        // the failure path.
        bean.token = "expired";
        SPUtils.saveObject(RuntimeEnvironment.getApplication(), "login_info", bean);
        ChoosePicActivity choose = start(ChoosePicActivity.class, new Intent().putExtra("falg", 1));
        ((GridView) choose.findViewById(R.id.gv_gridview)).performItemClick(null, 0, 0);
        PhotoActivity photo = start(PhotoActivity.class, nextStarted(choose));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(photo, R.id.tv_take_photo);
        // A cancelled capture starts no crop and leaves the photo screen open for another try.
        shadowOf(photo).receiveResult(nextStarted(photo), Activity.RESULT_CANCELED, null);
        assertNull(nextStarted(photo));
        assertFalse(photo.isFinishing());
        click(photo, R.id.tv_album);
        shadowOf(photo).receiveResult(nextStarted(photo), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(List.of(photo("c.jpg")))));
        // The refusal's message is toasted, the progress bar is hidden again and the picker stays
        // open.
        click(choose, R.id.bt_commit);
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals(View.GONE, choose.findViewById(R.id.progressBar).getVisibility());
        assertFalse(choose.isFinishing());
    }

    @Test
    public void cancelledCropOrUnreadablePhotoSendsNothing() {
        login();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddVehicleActivity add = start(AddVehicleActivity.class);
        click(add, R.id.ic_ship_survey);
        ChoosePicActivity choose = start(ChoosePicActivity.class, nextStarted(add));
        GridView grid = choose.findViewById(R.id.gv_gridview);
        grid.performItemClick(null, 0, 0);
        PhotoActivity camera = start(PhotoActivity.class, nextStarted(choose));
        click(camera, R.id.tv_take_photo);
        shadowOf(camera).receiveResult(nextStarted(camera), Activity.RESULT_OK, null);
        // Cancelling the crop after a successful capture ends the photo screen with
        // RESULT_CANCELED.
        shadowOf(camera).receiveResult(nextStarted(camera), Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());

        grid.performItemClick(null, 0, 0);
        PhotoActivity album = start(PhotoActivity.class, nextStarted(choose));
        click(album, R.id.tv_album);
        // An album pick naming a file that does not exist leaves nothing to send: the commit asks
        // for a photo and no upload is made.
        shadowOf(album).receiveResult(nextStarted(album), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(List.of("/gone.jpg"))));
        click(choose, R.id.bt_commit);
        assertEquals("请选择照片", toast());
        assertTrue(server.received("ship_pic_upload").isEmpty());
    }

    @Test
    public void requiredFieldsShowTheirMessagesInOrder() {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddVehicleActivity add = start(AddVehicleActivity.class);
        // Checks run in form order, and each failing check stops the submit: ship number first,
        // then the survey and nationality photos, then the start city.
        click(add, R.id.bt_commit);
        assertEquals("请输入船号!", toast());
        fill(add);
        click(add, R.id.bt_commit);
        assertEquals("请选择船检蒲!", toast());
        ArrayList<PicBean> pics = new ArrayList<>();
        PicBean pic = new PicBean();
        pic.img = "files/1.jpg";
        pics.add(pic);
        // Delivering a code-121 result with a one-entry picsList marks a certificate row as chosen
        // without opening the picker.
        Intent picked = new Intent().putExtra("picsList", pics);
        click(add, R.id.ic_ship_survey);
        shadowOf(add).receiveResult(nextStarted(add), 121, picked);
        click(add, R.id.bt_commit);
        assertEquals("请选择国籍证书!", toast());
        click(add, R.id.ic_guoji_card);
        shadowOf(add).receiveResult(nextStarted(add), 121, picked);
        click(add, R.id.bt_commit);
        assertEquals("请选择起始城市!", toast());
        assertEquals(0, server.received("ship_create").size());
    }

    @Test
    public void editFillsTheLengthFromTheShipsLength() {
        login();
        VehicleBean ship = new VehicleBean();
        ship.longs = "52";
        ship.width = "11";
        ship.cab = "front";
        // Opening the form with an "edit_vehicle" extra fills the rows from that ship; its longs
        // field supplies the length row.
        AddVehicleActivity add = start(AddVehicleActivity.class, new Intent().putExtra("edit_vehicle", ship));
        assertEquals("52", row(add, R.id.ic_ship_lenght).getText().toString());
        assertEquals("11", row(add, R.id.ic_ship_with).getText().toString());
    }
}
